package analysisedit

import progress.ProgressView

/** The delete's progress arrives through [ProgressView]; then the deleted id. */
interface DeleteAnalysisView : ProgressView {
    fun onMedicalDataDeleted(medicalDataId: Long)
}
