package app.fragment.base

import android.content.Intent
import screen.rcResultDeletedMedicalData
import screen.rcResultUpdateMedicalData

/** screen's result codes and result intent, under the names the consultation editor imports. */
val resultUpdate: Int get() = rcResultUpdateMedicalData

val resultDeleted: Int get() = rcResultDeletedMedicalData

fun bundleOf(vararg extras: Pair<String, Any?>): Intent = intentOf(*extras)
