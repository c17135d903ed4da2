/*
 * Gives filters.MiniFilterState the name MiniFilterState in the filterstate package.
 */
package filterstate

typealias MiniFilterState = filters.MiniFilterState
