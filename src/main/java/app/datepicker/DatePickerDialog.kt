/*
 * Brings the pickers module's date picker dialog and callbacks into this package.
 */
package app.datepicker

typealias DatePickerDialog = pickers.DatePickerDialog

typealias PickerCallbacks = pickers.PickerCallbacks
