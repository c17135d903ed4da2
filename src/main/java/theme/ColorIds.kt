/*
 * Gives the theme package app.resources.ColorIds under the same name.
 */
package theme

typealias ColorIds = app.resources.ColorIds
