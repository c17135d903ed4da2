package timepicker

/** The time step after a date is picked: datetime's dialog. */
typealias TimePickerDialog = datetime.DateTimeDialogs
