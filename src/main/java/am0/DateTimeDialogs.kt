/*
 * Names the date and time dialogs under this package.
 */
package am0

typealias DateTimeDialogs = datetime.DateTimeDialogs
