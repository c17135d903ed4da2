package gv

/** The consultation edit screen as [DeleteConsultationDelegate] tells it of a delete. */
interface ConsultationViewCallbacks {
    fun onCreateProgress(isInProgress: Boolean, error: Throwable?)
    fun onRecordDeleted(medicalDataId: Long)
}
