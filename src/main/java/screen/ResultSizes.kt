package screen

import androidx.fragment.app.Fragment

/** The result codes of a record's edit screen, as the medicine editor asks them of itself. */
fun Fragment.getUpdateSize(): Int = rcResultUpdateMedicalData

fun Fragment.getDeletedSize(): Int = rcResultDeletedMedicalData
