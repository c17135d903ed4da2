package insurance

import me.ondoc.data.models.InsuranceActivatedProgramIdDelegate
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter
import session.UserIdProvider

/**
 * Loads the patient's activated insurance program and shows it; the screen's actions (an
 * appointment, the insurer's phones, a document, a call back) act on what was loaded.
 */
class InsuranceDetailsDelegate<V : InsuranceDetailsView>(
    private val userLoggedIdProvider: UserIdProvider,
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, ActivatedInsuranceProgramDetails>(processor), InsuranceActivatedProgramIdDelegate {

    private var programId = -1L
    private var details: ActivatedInsuranceProgramDetails? = null

    override fun setInsuranceActivatedProgramId(programId: Long) {
        this.programId = programId
    }

    /** Shows what was loaded, else asks the server. */
    fun load() {
        details?.let(::show) ?: reload()
    }

    fun reload() {
        if (userLoggedIdProvider.currentUserId() == -1L) return
        subscribeTo(usecases.getActivatedInsuranceProgram(programId), this)
    }

    override fun onNext(result: ActivatedInsuranceProgramDetails) {
        details = result
        show(result)
    }

    override fun onRequestError(error: Throwable) {
        view?.showError(error)
    }

    private fun show(program: ActivatedInsuranceProgramDetails) {
        val view = view ?: return
        val options = program.options
        view.showTitles(program.titles)
        view.showImage(program.image)
        view.showCertificate(program.certificateNumber, program.endDate, program.ownerBirthDate, program.ownerName)
        view.showCertificateFile(program.certificateFile)
        view.showServices(program.services, program.servicesHtml)
        view.callDispatcher(program.dispatcherPhone)
        view.showClinic(program.clinic, program.hasOtherClinics == true)
        view.onClinicIdBound(program.clinic?.id)
        view.showDoctor(program.doctor, program.isDoctorCallAvailable == true)
        view.showDocuments(program.documents.orEmpty())
        view.showPharmacyUrl(program.pharmacyUrl)
        view.showViewState(program.territoryLink?.let { InsuranceView.ViewState.Shown(it) } ?: InsuranceView.ViewState.Empty)
        view.showCallOptions(
            emergencyCall = options?.emergencyCall == true,
            appointmentCall = options?.appointmentCall == true,
            callback = options?.callback == true && program.clinic?.isAllowCallback == true,
            dispatchCenterChat = options?.dispatchCenterChat == true,
            buyTravelingPolicy = options?.buyTravelingPolicy == true,
            pharmacy = !program.pharmacyUrl.isNullOrEmpty(),
            buyTravelingPolicyWithUrl = options?.buyTravelingPolicyWithUrl == true,
            appointmentDoctorCall = options?.appointmentDoctorCall == true && program.clinic != null,
            chat = options?.chat == true,
        )
    }

    /** An appointment under the program, at its clinic. */
    fun makeAppointment() {
        val program = details ?: return
        view?.showProgram(program.programId, program.clinic?.id)
    }

    /** The insurer's emergency phones. */
    fun callEmergency() {
        val contacts = details?.contacts ?: return
        view?.showPhones(contacts.ambulancePhone.orEmpty(), contacts.ambulanceAdditionalPhone.orEmpty())
    }

    /** The dispatcher's phones: the insurer's operator, else the program's dispatcher. */
    fun onDispatcherPhoneClick() {
        val program = details ?: return
        val phone = program.contacts?.operatorPhone ?: program.dispatcherPhone ?: return
        view?.showPhones(phone, program.contacts?.operatorAdditionalPhone.orEmpty())
    }

    /** The program's other clinics: the clinic chooser of the dispatch center. */
    fun showOtherClinics() {
        view?.openClinicChatSearch()
    }

    /** The document [fileId] opens among the program's documents. */
    fun selectItem(fileId: Long) {
        val documents = details?.documents.orEmpty()
        view?.selectFiles(fileId, documents.map { it.id }.toLongArray())
    }

    /** A call back from the program's clinic (the patient's phone is verified). */
    fun openDetails() {
        val clinicId = details?.clinic?.id
        if (clinicId != null) view?.onClinicSelected(clinicId) else view?.showClinicChatNotAvailable()
    }
}
