package ui

import android.content.Intent
import screen.intentOf
import screen.rcResultDeletedMedicalData
import screen.rcResultUpdateMedicalData

/** screen's record results, under the names the analysis editor imports. */
fun analysisSavedRequestKey(): Int = rcResultUpdateMedicalData

fun analysisDeletedRequestKey(): Int = rcResultDeletedMedicalData

fun bundleOf(vararg extras: Pair<String, Any?>): Intent = intentOf(*extras)
