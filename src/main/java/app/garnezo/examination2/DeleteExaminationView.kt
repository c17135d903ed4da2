package app.garnezo.examination2

import garnezo.MedDataDeleteListener

/** The delete's progress, then the deleted id through [MedDataDeleteListener]. */
interface DeleteExaminationView : MedDataDeleteListener {
    fun onDeleteExaminationProgress(isInProgress: Boolean, error: Throwable?)
}
