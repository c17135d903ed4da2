/*
 * Runs the doctors-online sheet through five delegates that the presenter holds, each reporting to
 * the same SelroTixView. SelroTixDelegate zips the consultation state and the programs into the
 * telemed rows, the personal-program rows and the program list. DoctorOnDutyAppointmentDelegate
 * goes from the certificate details, through a consultation type and a specialization, to a queue
 * request. DrabeBexDelegate's cancel ends by asking the view to reload, and
 * DoctorChatStarterDelegate needs prepareChat before startChat. proceedWithSpecialization and
 * prepareChat read programId and doctorId, which start at -1.
 */
package app.selrotix

import app.navigation2.Navigator
import doctorlist.DoctorList
import doctorsearch.openDoctorList
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import me.ondoc.data.models.ProgramModel
import me.ondoc.data.models.local.LocalMiniSpecializationDoctorOnlineModel
import me.ondoc.data.wrappers.ProgramWrapperType
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.data.models.DrabeBexStatus
import me.ondoc.patient.data.models.OnlineConsultationsStateModel
import me.ondoc.patient.data.models.vm.DrabeBexActions
import me.ondoc.patient.data.models.vm.DrabeBexViewModel
import me.ondoc.patient.data.models.vm.SelroTixQueueViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import presentation.BasePresenter
import processing.ActionObserver
import processing.ActionProcessor
import recycler.TypedItem
import repository.PatientDataFacade

/**
 * The doctors-online sheet's presenter: its delegates load the telemed rows and the programs
 * ([selroTix]), count the patient's clinics ([norneLinCountDelegate]), make the doctor on duty's
 * appointment ([doctorOnDutyAppointment]), cancel the second opinion ([drabeBex]) and open a
 * doctor's chat ([doctorChatStarter]).
 */
class SelroTixPresenter(usecases: PatientDataFacade) : mvp.BaseStatefulPresenter<SelroTixView>() {
    /**
     * A getter, so each read calls presenterPool() again; each delegate below reads it once, when
     * it is built.
     */
    private val processor: ActionProcessor get() = app.di.ComponentsHolder.presenterPool()

    val selroTix = SelroTixDelegate(usecases, processor)
    val norneLinCountDelegate = NorneLinCountDelegate(usecases, processor)
    val doctorOnDutyAppointment = DoctorOnDutyAppointmentDelegate(usecases, processor)
    val drabeBex = DrabeBexDelegate(usecases, processor)
    val doctorChatStarter = DoctorChatStarterDelegate(usecases, processor)

    /** The patient already waits in the doctors-online queue. */
    val isDoctorOnDutyActive: Boolean get() = selroTix.isSelroTixActive
}

/** The telemed row that shows the doctors online (8806). */
object OnlineConsultationsItem : TypedItem {
    override val id: Long get() = -8806L
    override val viewType: Int get() = 8806
}

/**
 * Loads the state of the patient's online consultations and the programs: the telemed rows (the
 * doctors online; the second opinion, to ask for or, while one goes on, to cancel), the patient's
 * own programs and the others.
 */
class SelroTixDelegate(private val usecases: PatientDataFacade, processor: ActionProcessor) :
    BasePresenter<SelroTixView, SelroTixDelegate.Content>(processor), KoinComponent {

    class Content(val state: OnlineConsultationsStateModel, val programs: List<ProgramModel>)

    /**
     * Koin resolves this on first use: the Navigator<Destination> registered under
     * Destination.qualifier().
     */
    private val navigator: Navigator<Destination> by inject(Destination.qualifier())

    /**
     * False until the first result arrives; each later result overwrites it.
     */
    var isSelroTixActive = false
        private set

    /**
     * Runs on every view-ready, not only the first, so the lists reload each time.
     */
    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        reload()
    }

    /**
     * zip pairs the n-th state with the n-th program list, so the view updates only once both have
     * answered. An error from either goes to onError and ends the loading.
     */
    fun reload() {
        view?.onRequestStateChanged(true, null)
        val state = usecases.getOnlineConsultationsState(isSelroTixActive = true, isDrabeBexActive = true)
        val programs = usecases.getPrograms(false, ProgramWrapperType.ALL, null)
        subscribeTo(Flowable.zip(state, programs, BiFunction { s: OnlineConsultationsStateModel, p: List<ProgramModel> -> Content(s, p) }), this)
    }

    override fun onNext(result: Content) {
        // Stored before the view check, so the flag stays current even when no view is bound.
        isSelroTixActive = result.state.isSelroTixActive
        val view = view ?: return
        // The second-opinion row gets -1 ids and offers CANCEL while one is active, otherwise
        // CREATE.
        val drabeBex = if (result.state.isDrabeBexActive) {
            DrabeBexViewModel(-1L, -1L, setOf(DrabeBexActions.CANCEL), DrabeBexStatus.IN_PROGRESS)
        } else {
            DrabeBexViewModel(-1L, -1L, setOf(DrabeBexActions.CREATE))
        }
        view.showTelemedItems(listOf(OnlineConsultationsItem, drabeBex))
        // Take programs A (active), B (inactive) and C (active). The personal list is A, C and the
        // certificate row, with a details button for A and C, and the other list is B.
        val (own, others) = result.programs.partition { it.isActive }
        // Personal rows carry no company and no consultation types, so their doctors button passes
        // null and an empty list.
        view.showPersonalProgramItems(own.map { PersonalProgramItem(it.id, it.name, null, emptyList()) } + ActivateCertificateItem)
        own.forEach { view.showProgramDetailsButton(it.id) }
        view.showPrograms(others)
        view.onRequestStateChanged(false, null)
    }

    override fun onError(error: Throwable) {
        view?.onRequestStateChanged(false, error)
    }

    override fun onComplete() {}

    /** The doctors online. */
    @Suppress("UNUSED_PARAMETER")
    fun open(availableConsultationTypes: List<String>) {
        openDoctorList(navigator, DoctorList.Source.Online.Default, Destination.Health, "")
    }
}

/** Counts the patient's clinics: with several, a clinic is picked before the doctors open. */
class NorneLinCountDelegate(private val usecases: PatientDataFacade, processor: ActionProcessor) :
    BasePresenter<SelroTixView, Int>(processor) {

    /**
     * Zero until load's result arrives; an error leaves the last count in place.
     */
    private var count = 0

    fun load() {
        // Only the size of the list is kept.
        subscribeTo(usecases.getEndpoints().getNorneLin(false, 0).toFlowable().map { it.size }, this)
    }

    /**
     * A count of 1 gives false; 2 or more gives true.
     */
    fun hasSeveralClinics(): Boolean = count > 1

    override fun onNext(result: Int) {
        count = result
    }

    override fun onError(error: Throwable) {}

    override fun onComplete() {}
}

/**
 * The doctor on duty of the program [programId]: [proceed] loads the specializations and the
 * consultation types the patient's certificate gives; where there are several, the patient picks
 * one ([setConsultationType], [setSpecialization]); then the patient joins the program's queue.
 */
class DoctorOnDutyAppointmentDelegate(private val usecases: PatientDataFacade, processor: ActionProcessor) :
    BasePresenter<SelroTixView, SelroTixQueueViewModel>(processor) {

    /**
     * Sent as the queue's program in proceedWithSpecialization; it stays -1 until set.
     */
    var programId = -1L

    private var specializations: List<String> = emptyList()
    private var consultationTypes: List<String> = emptyList()
    private var specialization: LocalMiniSpecializationDoctorOnlineModel? = null
    private var consultationType: String? = null

    fun setSpecialization(specialization: LocalMiniSpecializationDoctorOnlineModel) {
        this.specialization = specialization
    }

    fun setConsultationType(consultationType: String) {
        this.consultationType = consultationType
    }

    fun proceed() {
        // Clears the last picks, so choices from an earlier run don't carry into this one.
        specialization = null
        consultationType = null
        view?.onRequestStateChanged(true, null)
        subscribeTo(usecases.getCertificateDetails(null), object : ActionObserver<Pair<List<String>, List<String>>> {
            override fun onNext(result: Pair<List<String>, List<String>>) {
                specializations = result.first
                consultationTypes = result.second
                view?.onRequestStateChanged(false, null)
                // With zero consultation types the view is told the consultation is unavailable, a
                // single type is picked without asking, and several go to the view to choose from.
                when (consultationTypes.size) {
                    0 -> view?.onConsultationUnavailable("no_consultation_types")
                    1 -> {
                        consultationType = consultationTypes.single()
                        proceedWithConsultationType()
                    }
                    else -> view?.showConsultationTypeSelection(ArrayList(consultationTypes))
                }
            }

            override fun onError(error: Throwable) {
                view?.onRequestStateChanged(false, error)
            }

            override fun onComplete() {}
        })
    }

    fun proceedWithConsultationType() {
        // Each specialization gets its list index as id: ["A", "B"] becomes (0, A) and (1, B).
        val choices = specializations.mapIndexed { index, name -> LocalMiniSpecializationDoctorOnlineModel(index.toLong(), name) }
        // Same rule as for the types: none means unavailable, one is taken, several are offered.
        when (choices.size) {
            0 -> view?.onConsultationUnavailable("no_specializations")
            1 -> {
                specialization = choices.single()
                proceedWithSpecialization()
            }
            else -> view?.showSpecializationSelection(ArrayList(choices))
        }
    }

    fun proceedWithSpecialization() {
        // Returns quietly while either pick is missing, so no queue request goes out half-set.
        val consultationType = consultationType ?: return
        val specialization = specialization ?: return
        view?.onAppointmentProgressChanged(true)
        // Only the specialization's name goes into the request; its index id stays local.
        subscribeTo(usecases.createSelroTixQueue(programId, specialization.name, consultationType), this)
    }

    /**
     * The queue result is not shown; onComplete ends the progress.
     */
    override fun onNext(result: SelroTixQueueViewModel) {}

    /**
     * A failure ends both the appointment progress and the loading state, passing the error on.
     */
    override fun onError(error: Throwable) {
        view?.onAppointmentProgressChanged(false)
        view?.onRequestStateChanged(false, error)
    }

    override fun onComplete() {
        view?.onAppointmentProgressChanged(false)
    }
}

/** Cancels the patient's second opinion; the telemed rows then load again. */
class DrabeBexDelegate(private val usecases: PatientDataFacade, processor: ActionProcessor) :
    BasePresenter<SelroTixView, Unit>(processor) {

    fun cancel() {
        view?.onProcessingChanged(true, null)
        subscribeTo(usecases.cancelDrabeBexConsultation(), this)
    }

    override fun onNext(result: Unit) {}

    override fun onError(error: Throwable) {
        view?.onProcessingChanged(false, error)
    }

    /**
     * The view reloads only after a success, so the telemed rows then show the new state.
     */
    override fun onComplete() {
        view?.onProcessingChanged(false, null)
        view?.reloadSelroTix()
    }
}

/** Opens the chat with the doctor [doctorId]: [prepareChat] asks for the doctor's room, [startChat] opens it. */
class DoctorChatStarterDelegate(private val usecases: PatientDataFacade, processor: ActionProcessor) :
    BasePresenter<SelroTixView, Long>(processor), KoinComponent {

    var doctorId = -1L

    /**
     * Null until prepareChat runs; before that, startChat returns without doing anything.
     */
    private var chatRoom: Flowable<Long>? = null
    private val navigator: Navigator<Destination> by inject(Destination.qualifier())

    fun prepareChat() {
        // Only stores the Flowable; nothing subscribes to it until startChat.
        chatRoom = usecases.getDoctorChatId(doctorId)
    }

    fun startChat() {
        val chatRoom = chatRoom ?: return
        view?.onProcessingChanged(true, null)
        subscribeTo(chatRoom, this)
    }

    /**
     * Each emitted id is tracked and then opened as a doctor chat.
     */
    override fun onNext(result: Long) {
        view?.onProcessingChanged(false, null)
        view?.trackChatOpened(result)
        navigator.forwardTo(Destination.PatientChatMessages(result, Destination.PatientChatMessages.ChatType.Doctor))
    }

    override fun onError(error: Throwable) {
        view?.onProcessingChanged(false, error)
    }

    override fun onComplete() {}
}
