/*
 * Makes the pickers package's date dialog and callbacks usable from wr0.
 */
package wr0

typealias DatePickerDialog = pickers.DatePickerDialog

typealias PickerCallbacks = pickers.PickerCallbacks
