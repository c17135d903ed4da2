/*
 * Makes datetime's DateTimeDialogs available in this package under the same name.
 */
package app.timepicker

typealias DateTimeDialogs = datetime.DateTimeDialogs
