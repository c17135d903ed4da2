/*
 * Makes availability.FetchAvailableClinics usable from welsavio by this name.
 */
package welsavio

typealias FetchAvailableClinics = availability.FetchAvailableClinics
