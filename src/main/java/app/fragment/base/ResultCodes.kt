package app.fragment.base

import android.app.Activity
import androidx.fragment.app.Fragment
import screen.rcResultUpdateMedicalData

/** The result of a screen that did its job (a record deleted, a form sent). */
fun resultCodeOk(fragment: Fragment): Int = Activity.RESULT_OK

/** The result of a record's edit screen that saved the record. */
fun resultCodeUpdated(fragment: Fragment): Int = rcResultUpdateMedicalData
