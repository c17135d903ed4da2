package app.android.ext

import screen.rcResultDeletedMedicalData

/** The result of a record's edit screen that deleted the record (screen's). */
fun resultDeleted(): Int = rcResultDeletedMedicalData
