/*
 * The same two pickers aliases, also reachable under the app.pickers package.
 */
package app.pickers

typealias DatePickerDialog = pickers.DatePickerDialog

typealias PickerCallbacks = pickers.PickerCallbacks
