/*
 * Names the date dialog and callbacks of pickers here, and two aliases share one interface.
 */
package datepicker

typealias DatePickerDialog = pickers.DatePickerDialog

typealias PickerCallbacks = pickers.PickerCallbacks

typealias DatePickerListener = pickers.PickerCallbacks
