package agepicker

/** The age picker, imported here under this package. */
typealias AgePickerDialog = dialogs.AgePickerDialog
