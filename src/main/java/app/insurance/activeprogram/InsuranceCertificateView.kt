package app.insurance.activeprogram

import mvp.BaseView

/** The certificate connection's screen: the number to show, the connection's progress or failure, the program it activated. */
interface InsuranceCertificateView : BaseView {
    fun handleConnectionError(isLoading: Boolean, error: Throwable?)

    fun setCertificateNumber(certificateNumber: String)

    fun onInsuranceProgramActivated(programId: Long)
}
