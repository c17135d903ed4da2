package program.details.ui

import io.reactivex.Flowable
import kotlinx.coroutines.rx2.rxSingle
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.patient.data.models.getOriginalUri
import me.ondoc.patient.data.models.vm.ProgramPurchaseViewModel
import me.ondoc.patient.libs.network.data.ClinicProfileEndpoints
import me.ondoc.data.models.getFileName
import org.koin.core.Koin
import processing.ActionObserver
import processing.ActionProcessor
import session.UserIdProvider
import usecases.ProgramEndpoints

/**
 * A program's details: [programDetailsDelegate] loads and shows them and answers their buttons; the
 * clinic's contacts (chat, call, call back) are the other delegates'.
 */
class ProgramDetailsPresenter(
    private val userIdProvider: UserIdProvider,
    presenterPool: ActionProcessor,
    diContextProvider: Koin,
) : mvp.BaseStatefulPresenter<ProgramDetailsView>() {
    val programDetailsDelegate = ProgramDetailsDelegate<ProgramDetailsView>(diContextProvider, presenterPool) { userIdProvider.currentUserId() }
    val clinicCallBackDelegate = ClinicCallBackDelegate<ProgramDetailsView>(diContextProvider, presenterPool)
    val fileHandlerDelegate = files.FileHandlerDelegate<ProgramDetailsView>()
    val clinicChatStarterDelegate = ClinicChatDelegate<ProgramDetailsView>()
    val statisticsClinicCallDelegate = ClinicCallStatisticsDelegate<ProgramDetailsView>()

    private var clinicId: Long = -1

    fun setClinicId(clinicId: Long) {
        this.clinicId = clinicId
        clinicChatStarterDelegate.clinicId = clinicId
    }

    /** The patient asked the clinic to call back: its time is picked first. */
    fun onPerformRequestClinicCallBack() {
        view?.requestClinicCallBack(clinicId)
    }
}

/** Loads the program [setProgramId] names and shows it; its buttons open the limits, activation and purchase. */
class ProgramDetailsDelegate<V>(
    private val koin: Koin,
    processor: ActionProcessor,
    private val currentUserId: () -> Long,
) : presentation.BasePresenter<V, ProgramDetailsModel>(processor) {
    private val detailsView: ProgramDetailsView? get() = view as? ProgramDetailsView
    private var programId: Long = -1
    private var program: ProgramDetailsModel? = null

    fun setProgramId(programId: Long) {
        this.programId = programId
    }

    /** Loads the program each time its screen shows: a certificate bought meanwhile shows. */
    override fun start() {
        reloadProgram()
    }

    fun reloadProgram() {
        detailsView?.showProgressOrError(true, null)
        subscribeTo(koin.get<retrofit2.Retrofit>().create(ProgramEndpoints::class.java).getProgramDetails(programId).toFlowable(), this)
    }

    override fun onNext(result: ProgramDetailsModel) {
        program = result
        show(result)
    }

    override fun onError(error: Throwable) {
        detailsView?.showProgressOrError(false, error)
    }

    override fun onComplete() {}

    private fun show(program: ProgramDetailsModel) {
        val view = detailsView ?: return
        val certificate = program.certificate
        view.showProgressOrError(false, null)
        view.setName(program.name)
        view.setAvatar(program.image)
        view.setAvailableUntil(program.availableUntil)
        view.setConditions(program.conditions)
        view.setDescription(program.description)
        view.setFiles(program.files)
        view.setServices(program.services)
        view.setCompanies(program.companies)
        view.setCertificateExists(certificate != null)
        view.setCertificateState(certificate != null && !certificate.isActivated)
        view.setPhone(certificate?.number)
        // Bought once, the program offers no purchase until the certificate is activated.
        view.setPurchases(if (certificate != null) emptyList() else program.purchases.orEmpty().mapIndexed { index, purchase ->
            ProgramPurchaseViewModel(index.toLong(), if (purchase.isOnline) ProgramPurchaseViewModel.ONLINE else ProgramPurchaseViewModel.OFFLINE,
                purchase.title, purchase.fullPrice, purchase.price, purchase.currency.orEmpty())
        })
        view.setClinicCallBackVisible(program.clinicId ?: -1L)
        view.setPhoneNumber(program.phone)
        view.setChatAvailable(program.isChatAvailable)
        view.setCallBackAvailable(program.isCallBackAvailable)
        view.setChatVisible(program.clinicId != null)
        view.setMakeCallVisible(!program.phone.isNullOrEmpty())
        view.setCallBackVisible(program.clinicId != null)
    }

    fun onLimitsAndOptionsClicked() {
        detailsView?.openProgramLimits(programId)
    }

    /** The certificate bought and not yet activated: its activation goes on at the program's clinic group. */
    fun onContinueActivationClicked() {
        val certificate = program?.certificate ?: return
        detailsView?.openProgramActivation(programId, certificate.companyId ?: program?.companies?.firstOrNull()?.id, certificate.id)
    }

    /** Only the account's own profile pays (not a family member's), and one certificate at a time. */
    fun onPurchaseTypeSelected(purchaseType: Int) {
        if (purchaseType != ProgramPurchaseViewModel.ONLINE) return
        val familyUserCanBuy = io.realm.Realm.getDefaultInstance().use { realm ->
            FamilyUserModel.findById(realm, currentUserId())?.isOwner ?: true
        }
        detailsView?.onBuyCertificate(programId, familyUserCanBuy, program?.certificate == null)
    }

    /** A picture opens in the viewer with the program's other pictures; another file is downloaded. */
    fun onFileClicked(fileId: Long) {
        val files = program?.files.orEmpty()
        val file = files.firstOrNull { it.id == fileId } ?: return
        val pictures = files.filter { it.type?.startsWith("image") == true }
        if (file in pictures) detailsView?.openFiles(fileId, pictures.map { it.id }.toLongArray())
        else detailsView?.downloadFile(file.getFileName(), file.getOriginalUri() ?: return)
    }
}

/** Asks the program's clinic to call the patient back at the time picked. */
class ClinicCallBackDelegate<V>(private val koin: Koin, processor: ActionProcessor) :
    presentation.BasePresenter<V, Unit>(processor) {
    private var clinicId: Long = -1

    /** Opens the time picker for [clinicId]. */
    fun requestCallBack(clinicId: Long) {
        this.clinicId = clinicId
        (view as? ProgramDetailsView)?.openMenu()
    }

    fun onCallBackTimeSelected(time: Long) {
        (view as? ProgramDetailsView)?.showCallBackRequestResult(true, null)
        subscribeTo(rxSingle { koin.get<ClinicProfileEndpoints>().requestCallback(clinicId, time, "program", null) }.toFlowable(), this)
    }

    override fun onNext(result: Unit) {
        (view as? ProgramDetailsView)?.showCallBackRequestResult(false, null)
    }

    override fun onError(error: Throwable) {
        (view as? ProgramDetailsView)?.showCallBackRequestResult(false, error)
    }

    override fun onComplete() {}
}

/** Opens the chat room of the program's clinic. */
class ClinicChatDelegate<V> : mvp.BasePresenter<V>() {
    var clinicId: Long = -1

    fun onGoToClinicChatRoom() {
        val view = view as? ProgramDetailsView ?: return
        if (clinicId == -1L) view.showChatNotAvailable() else view.openClinicChat(clinicId)
    }
}

/** Records that the patient called the program's clinic. */
class ClinicCallStatisticsDelegate<V> : mvp.BasePresenter<V>() {
    fun onClinicCall() {
        analytics.Analytics.track("Clinic call", mapOf("source" to "program"))
    }
}
