package app.dialog

/** The age picker, as the doctor filter names it. */
typealias AgePickerDialog = dialogs.AgePickerDialog
