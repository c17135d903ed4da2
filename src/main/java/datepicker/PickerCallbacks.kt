package datepicker

typealias PickerCallbacks = pickers.PickerCallbacks
