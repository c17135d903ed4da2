package app.fragment.base

import screen.rcResultDeletedMedicalData
import screen.rcResultUpdateMedicalData

/** screen's result codes of a record's edit screen, as the treatment plan editor calls them. */
fun resultCodeSaved(): Int = rcResultUpdateMedicalData

fun resultCodeDeleted(): Int = rcResultDeletedMedicalData
