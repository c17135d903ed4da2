/*
 * Lets app.dates code use app.core's DateUtils under this package.
 */
package app.dates

typealias DateUtils = app.core.DateUtils
