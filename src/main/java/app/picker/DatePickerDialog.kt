/*
 * Re-exports the pickers package's date picker dialog and its callbacks here.
 */
package app.picker

typealias DatePickerDialog = pickers.DatePickerDialog

typealias PickerCallbacks = pickers.PickerCallbacks
