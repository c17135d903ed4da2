/*
 * Bottom sheet that shows telemedicine items, personal programs and other programs in three
 * recyclers. It turns the presenter's calls into navigation, dialogs and error messages. The
 * presenter is built in injectComponents and drives the sheet through the SelroTixView methods,
 * and each show method reveals its section in place of the shimmer placeholder. Taps from the
 * adapters come back through SelroTixCallbacks. These either dismiss the sheet and route
 * elsewhere, or hand a value to a presenter helper such as doctorOnDutyAppointment,
 * doctorChatStarter or drabeBex.
 */
package app.selrotix

import routing.AnalyticsTracker
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.authflow.BaseBottomSheetDialog
import bindings.bindView
import clinics.ChooseClinicDialog
import doctorlist.DoctorList
import doctorsearch.openDoctorList
import logging.Loggable
import logging.createLogger
import me.ondoc.data.models.ProgramModel
import me.ondoc.data.models.local.LocalMiniSpecializationDoctorOnlineModel
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.platform.ui.widgets.ShimmerFrameLayout
import app.navigation2.Navigator
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import patientui.R
import recycler.TypedItem
import selection.SelectConsultationTypeDialog
import selection.SelectConsultationTypeListener
import selection.SelectSpecializationDialog
import selection.SelectSpecializationListener
import uikit.R as UiKitR
import viewutils.hide
import viewutils.show
import viewutils.showIf

class SelroTixFragment : BaseBottomSheetDialog(), SelroTixView, SelroTixCallbacks, PaymentActionListener,
    SelectSpecializationListener, SelectConsultationTypeListener, Loggable by createLogger() {

    override val layoutResId: Int = R.layout.fragment_doctors_online

    /**
     * The presenter's constructor argument is resolved from Koin. presenter is lateinit, so
     * reading it before this has run throws UninitializedPropertyAccessException.
     */
    override fun injectComponents() {
        presenter = SelroTixPresenter(get())
    }

    val containerView: ViewGroup by bindView(R.id.fdo_container)
    val personalProgramContainer: ViewGroup by bindView(R.id.fdo_personal_program_container)
    val personalProgramRecycler: RecyclerView by bindView(R.id.fdo_personal_program_rv)
    val programDetailsButton: TextView by bindView(R.id.fdo_tv_program_desc)
    val programsContainer: ViewGroup by bindView(R.id.fdo_programs_container)
    val programsRecycler: RecyclerView by bindView(R.id.fdo_programs_rv)
    val shimmerLayout: ShimmerFrameLayout by bindView(R.id.shimmer_layout)
    val telemedContainer: ViewGroup by bindView(R.id.fdo_telemed_container)
    val telemedRecycler: RecyclerView by bindView(R.id.fdo_telemed_rv)
    private val analyticsTracker: AnalyticsTracker by inject()
    private val router: Navigator<Destination> by inject(Destination.parameters())

    private var telemedAdapter: SelroTixAdapter? = null
    private var personalProgramAdapter: PersonalProgramsAdapter? = null
    private var programsAdapter: ProgramsAdapter? = null

    override lateinit var presenter: SelroTixPresenter
    /**
     * Invoked only from onCreateDrabeBex, after the sheet is dismissed. Other dismissals do not
     * run it, and while it is null nothing runs.
     */
    private var onDismissCallback: (() -> Unit)? = null

    fun setOnDismiss(callback: () -> Unit) {
        onDismissCallback = callback
    }

    /**
     * Each show method reveals its own section plus the outer container and hides the shimmer, so
     * whichever data arrives first ends the loading look. The section is shown even when the list
     * is empty.
     */
    override fun showTelemedItems(data: List<TypedItem>) {
        telemedContainer.show()
        telemedAdapter?.setData(data)
        containerView.show()
        shimmerLayout.hide()
    }

    override fun showPersonalProgramItems(data: List<TypedItem>) {
        personalProgramContainer.show()
        personalProgramAdapter?.setData(data)
        containerView.show()
        shimmerLayout.hide()
    }

    override fun onItemClick(model: Unit) {

    }

    /**
     * The listener captures programId, so a later call with another id replaces it and the button
     * then opens that program.
     */
    override fun showProgramDetailsButton(programId: Long) {
        programDetailsButton.show()
        programDetailsButton.setOnClickListener { openProgramDetails(programId) }
    }

    private fun openProgramDetails(programId: Long) {
        val destination = Destination.CysaVan.ProgramDetails(programId)
        openDestination(destination)
    }

    /**
     * isInProgress is not used here; only a non-null error is shown.
     */
    override fun onRequestStateChanged(isInProgress: Boolean, error: Throwable?) {
        error?.let { showError(throwable = it) }
    }

    override fun onConsultationUnavailable(problemType: String) {
        showError(
            titleStringId = if (problemType == "no_specializations") {
                UiKitR.string.error_doctors_online_no_available_specialization
            } else {
                UiKitR.string.doctor_online_no_consultation
            }
        )
    }

    override fun startDoctorOnDuty(programId: Long) {
        // When the presenter reports doctor-on-duty as already active, the sheet just closes.
        // Otherwise programId is written to doctorOnDutyAppointment before proceed() runs. For
        // example, startDoctorOnDuty(42) with nothing active sets programId to 42 and then
        // proceeds.
        if (presenter.isDoctorOnDutyActive) dismiss()
        else presenter.doctorOnDutyAppointment.apply {
            this.programId = programId
            proceed()
        }
    }

    override fun openSelroTix(availableConsultationTypes: List<String>) {
        // With one clinic, the sheet closes and the presenter's selroTix opens with the given
        // types. With several, ChooseClinicDialog is shown on the child manager and the sheet
        // stays open.
        if (!presenter.norneLinCountDelegate.hasSeveralClinics()) {
            dismiss()
            presenter.selroTix.open(availableConsultationTypes)
        } else {
            ChooseClinicDialog().show(childFragmentManager, null)
        }
    }

    override fun showConsultationTypeSelection(availableConsultation: ArrayList<String>) {
        // The chosen type comes back through selectConsultationType, which stores it and proceeds.
        SelectConsultationTypeDialog.newInstance(availableConsultation)
            .show(childFragmentManager, "select_consultation_type")
    }

    override fun showSpecializationSelection(specializations: ArrayList<LocalMiniSpecializationDoctorOnlineModel>) {
        SelectSpecializationDialog.newInstance(specializations)
            .show(childFragmentManager, "select_specialization_type")
    }

    override fun selectSpecialization(specialization: LocalMiniSpecializationDoctorOnlineModel) {
        // The specialization must be set on doctorOnDutyAppointment before
        // proceedWithSpecialization() runs. onSpecializationSelected takes the same two steps.
        presenter.doctorOnDutyAppointment.apply {
            setSpecialization(specialization)
            proceedWithSpecialization()
        }
    }

    override fun selectConsultationType(selectedConsultationType: String) {
        // The type is stored before proceedWithConsultationType() runs. onConsultationTypeSelected
        // forwards here.
        presenter.doctorOnDutyAppointment.apply {
            setConsultationType(selectedConsultationType)
            proceedWithConsultationType()
        }
    }

    override fun onSpecializationSelected(selectedSpecialization: LocalMiniSpecializationDoctorOnlineModel) {
        presenter.doctorOnDutyAppointment.apply {
            setSpecialization(selectedSpecialization)
            proceedWithSpecialization()
        }
    }

    override fun onShowDoctorsClick() {
        // The sheet is dismissed in both branches. The clinic chooser then goes on
        // parentFragmentManager, whereas openSelroTix shows the same dialog on
        // childFragmentManager.
        dismiss()
        if (!presenter.norneLinCountDelegate.hasSeveralClinics()) {
            openDoctorList(router, DoctorList.Source.Online.Default, Destination.Health, "")
        } else {
            ChooseClinicDialog().show(parentFragmentManager, null)
        }
    }

    override fun onCreateDrabeBex() {
        // Closes the sheet, then runs the setOnDismiss callback if one is set.
        dismiss()
        onDismissCallback?.invoke()
    }

    override fun onCancel() {
        presenter.drabeBex.cancel()
    }

    override fun onConsultationTypeSelected(consultationType: String) {
        selectConsultationType(consultationType)
    }

    override fun onAppointmentProgressChanged(isInProgress: Boolean) {
        // Closes the sheet once the appointment flow reports it is no longer in progress. A value
        // of true leaves the sheet open.
        if (!isInProgress) dismiss()
    }

    override fun onProcessingChanged(isProcessing: Boolean?, error: Throwable?) {
        // A null isProcessing leaves setDismissing untouched. An error is shown whatever the flag
        // is.
        isProcessing?.let { setDismissing(it) }
        error?.let { showError(throwable = it) }
    }

    override fun openProgramDoctors(companyId: Long?, programId: Long, availableConsultationTypes: List<String>) {
        // Opens the doctor list with a Program source that carries programId and the allowed
        // consultation types. The sheet is not dismissed here.
        openDoctorList(
            router,
            DoctorList.Source.Program(programId, availableConsultationTypes),
            Destination.Health,
            ""
        )
    }

    override fun onChat(doctorId: Long) {
        // doctorId must be assigned before prepareChat() and startChat(), which run in that order
        // on the same doctorChatStarter. onOpenChat, which SelroTixCallbacks also reaches through
        // onStart, takes the same steps.
        presenter.doctorChatStarter.apply {
            this.doctorId = doctorId
            prepareChat()
            startChat()
        }
    }

    override fun onOpenChat(doctorId: Long) {
        presenter.doctorChatStarter.apply {
            this.doctorId = doctorId
            prepareChat()
            startChat()
        }
    }

    override fun onPaymentCompleted() {
    }

    override fun onActivateCertificateClick() {
        openCertificateActivation()
    }

    override fun trackChatOpened(roomId: Long) {
        // Sends ChatRoomOpened with the room id and a fixed source label.
        analyticsTracker.track(AnalyticsTracker.Event.ChatRoomOpened(roomId, "Меню"))
    }

    override fun reloadSelroTix() {
        presenter.selroTix.reload()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Builds the adapters once the views exist. The telemed and personal program adapters get
        // this fragment as their callbacks, and the programs adapter gets a lambda that opens
        // details by program id. Item animations are switched off on the first two recyclers.
        telemedAdapter = SelroTixAdapter(requireContext(), this)
        telemedRecycler.addItemDecoration(Processor(requireContext()))
        telemedRecycler.itemAnimator = null
        telemedRecycler.adapter = telemedAdapter

        personalProgramAdapter = PersonalProgramsAdapter(requireContext(), this)
        personalProgramRecycler.addItemDecoration(Processor(requireContext()))
        personalProgramRecycler.itemAnimator = null
        personalProgramRecycler.adapter = personalProgramAdapter

        programsAdapter = ProgramsAdapter(requireContext()) { openProgramDetails(it.id) }
        programsRecycler.adapter = programsAdapter

        programsRecycler.addItemDecoration(Processor(requireContext()))

        // All three sections start hidden and appear only when their show method runs.
        telemedContainer.hide()
        personalProgramContainer.hide()
        programsContainer.hide()
    }

    override fun showPrograms(programs: List<ProgramModel>) {
        // Unlike the other two sections, programs appear only for a non-empty list, and an empty
        // list hides the section again.
        programsContainer.showIf(programs.isNotEmpty())
        programsAdapter?.setItems(programs)
    }

    override fun onResume() {
        super.onResume()
        // The clinic count delegate reloads on every resume. hasSeveralClinics() on that same
        // delegate decides the clinic-chooser branches in openSelroTix and onShowDoctorsClick.
        presenter.norneLinCountDelegate.load()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the telemed and personal program adapters.
        telemedAdapter?.destroy()
        personalProgramAdapter?.destroy()
    }

    fun openCertificateActivation() {
        // Opens certificate activation with the activate-certificate action and null for the three
        // leading arguments.
        val model = Destination.CysaVan.ActivateProgram(
            null,
            null,
            null,
            Destination.CysaVan.ActivateProgram.Action.ACTIVATE_PROGRAM_CERTIFICATE_ACTION,
            true
        )
        openDestination(model)
    }

    fun openDestination(destination: Destination) {
        // Looks up the Navigator from Koin with Destination.parameters() on each call. The sheet
        // is dismissed before the router forwards.
        val router = get<Navigator<Destination>>(Destination.parameters())
        dismiss()
        router.forwardTo(destination)
    }
}
