package insurance

import app.insurance.activeprogram.InsuranceCertificateView
import me.ondoc.data.models.local.LocalInsuranceCertificateModel
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter

/**
 * Connects the certificate typed on the screen: its number and the owner's birth date go to the
 * server, which answers the insurance program it activated. The number typed is kept across the
 * view's recreation.
 */
class InsuranceCertificateConnectDelegate<V>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, Long>(processor) {

    private val screen: InsuranceCertificateView? get() = view as? InsuranceCertificateView

    private var certificateNumber: String = ""
    private var ownerBirthDate: Long? = null

    fun updateCertificateNumber(number: String) {
        certificateNumber = number
    }

    fun updateDate(date: Long?) {
        ownerBirthDate = date
    }

    fun connect() {
        screen?.handleConnectionError(true, null)
        subscribeTo(usecases.connectInsuranceCertificate(LocalInsuranceCertificateModel(certificateNumber.trim(), ownerBirthDate)), this)
    }

    override fun onPrepare() {
        if (certificateNumber.isNotEmpty()) screen?.setCertificateNumber(certificateNumber)
        dispatch(key(), this)
    }

    override fun onNext(result: Long) {
        screen?.handleConnectionError(false, null)
        screen?.onInsuranceProgramActivated(result)
    }

    override fun onRequestError(error: Throwable) {
        screen?.handleConnectionError(false, error)
    }
}
