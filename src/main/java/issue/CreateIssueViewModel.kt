/*
 * Holds the new help desk ticket form as a single state flow plus a channel of one-off effects,
 * both driven by accept. Clinics load when the form opens, and picking a clinic loads its
 * branches. A branch response for a clinic that is no longer the one picked is dropped. After each
 * message, submit-enabled is recomputed from the subject, the message and the loading flag.
 * Submitting sends one attached file with the clinic, branch or support target and then closes the
 * form, or shows the error.
 */
package issue

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import files.state.AttachedFilesReducer
import files.state.AttachedFilesStateReducerImpl
import files.state.getAttachedFiles
import model.AttachedListItem
import model.UploadedListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import me.ondoc.data.models.ClinicModel
import me.ondoc.data.models.HelpDeskNewIssueModel
import me.ondoc.patient.data.PatientEndpoints
import me.ondoc.patient.libs.network.data.ClinicProfileEndpoints
import network.ApiBaseUrl
import uploads.FileUploader

/**
 * A new help desk ticket: to one of the patient's clinics (a branch of it, or any) or to the app's
 * support, its subject, message and attached files. Sending needs a subject and a message; the
 * ticket sent closes the form, a failure shows the server's message.
 */
class CreateIssueViewModel(
    private val mode: Processor.Mode,
    private val endpoints: PatientEndpoints,
    private val clinicEndpoints: ClinicProfileEndpoints,
    private val context: Context,
    fileUploader: FileUploader,
    baseUrl: ApiBaseUrl,
) : ViewModel(), Processor {

    /**
     * The form starts with one group holding only the upload placeholder. It is visible only in
     * New mode.
     */
    private val state = MutableStateFlow(
        Processor.FormState(
            isFormVisible = isEditable(),
            clinicSelection = Processor.ClinicSelection.Loading,
            isLoading = false,
            items = listOf(AttachedListItem.Group(listOf(UploadedListItem.Placeholder))),
            isSubmitEnabled = false,
        )
    )
    /**
     * trySend never suspends, so effects can be sent from accept and from callbacks. receiveAsFlow
     * gives each effect to one collector only.
     */
    private val effects = Channel<Processor.Effect>(Channel.BUFFERED)

    /**
     * The attached files: each picked one is uploaded, its outcome comes back as a files' event. The
     * upload starts from the reducer inside [state]'s update: its scope dispatches (Main, not
     * Main.immediate), so an upload done at once can't change the state within that update (which
     * would reduce the pick again: a second upload).
     */
    private val filesReducer = AttachedFilesStateReducerImpl(
        onInternalEvent = { accept(FilesMsg(it)) },
        onUploadFailure = { error -> effects.trySend(Processor.Effect.ShowError(error.message ?: context.getString(R.string.help_desk_send_failed))) },
        scope = viewModelScope + Dispatchers.Main,
        uploadFile = fileUploader,
        baseUrl = baseUrl,
    )

    /**
     * The clinics of the patient's clinic groups; branches belongs to the current clinic and is
     * emptied whenever another clinic is picked.
     */
    private var clinics: List<ClinicModel> = emptyList()
    private var branches: List<ClinicModel> = emptyList()
    private var clinic: ClinicModel? = null
    private var branch: ClinicModel? = null
    /**
     * While true, the clinic label stays as Error and a late branch load doesn't overwrite it.
     */
    private var toSupport = false

    override var subject: String = ""
        private set
    override var message: String = ""
        private set
    override val title: String get() = context.getString(R.string.help_desk_new_issue)
    override val submitLabel: String get() = context.getString(R.string.help_desk_send)

    /**
     * A read-only form never loads clinics.
     */
    init {
        if (isEditable()) loadClinics()
    }

    override fun isEditable(): Boolean = mode == Processor.Mode.New

    override fun formStates(): Flow<Processor.FormState> = state

    override fun effects(): Flow<Processor.Effect> = effects.receiveAsFlow()

    override fun accept(msg: Msg) {
        when (msg) {
            is SubjectChanged -> subject = msg.text
            is MessageChanged -> message = msg.text
            // Going back to clinics shows the kept clinic and branch again instead of reloading.
            ClinicTabSelected -> {
                toSupport = false
                // Returns from accept, skipping the submit-state update at the end; this message
                // doesn't change the subject or the message anyway.
                if (clinic == null) return loadClinics()
                showClinic(if (branches.isEmpty()) Processor.BranchSelection.Any else branchSelection())
            }
            // Error is the selection that shows the support tab.
            SupportTabSelected -> {
                toSupport = true
                setClinicSelection(Processor.ClinicSelection.Error)
            }
            OpenClinicGroups -> effects.trySend(Processor.Effect.ShowClinics(clinics))
            // Does nothing before a clinic is picked.
            OpenClinicBranches -> clinic?.let { effects.trySend(Processor.Effect.ShowBranches(branches, it.id)) }
            is ClinicSelected -> clinics.firstOrNull { it.id == msg.id }?.let { selectClinic(it) }
            is BranchSelected -> {
                branch = msg.branch
                showClinic(branchSelection())
            }
            // Reloads the picked clinic's branches, or the whole list if no clinic was ever
            // picked.
            RetryClicked -> clinic?.let { selectClinic(it) } ?: loadClinics()
            is FilesMsg -> onFiles(msg.event)
            SubmitClicked -> submit()
        }
        // For example, subject "Help" with a blank message, or any input while sending, leaves
        // submit disabled.
        state.update { it.copy(isSubmitEnabled = canSubmit(it.isLoading)) }
    }

    private fun canSubmit(isLoading: Boolean) = subject.isNotBlank() && message.isNotBlank() && !isLoading

    /**
     * The reducer may start an upload, whose result comes back later through onInternalEvent as
     * another FilesMsg.
     */
    private fun onFiles(event: AttachedFilesReducer.Event) {
        state.update { it.copy(items = filesReducer.reduce(it.items, event)) }
    }

    private fun setClinicSelection(selection: Processor.ClinicSelection) = state.update { it.copy(clinicSelection = selection) }

    private fun branchSelection(): Processor.BranchSelection =
        branch?.let { Processor.BranchSelection.Named(it.name.orEmpty()) } ?: Processor.BranchSelection.Any

    /**
     * Every label change goes through here, so picking support is never overridden by a branch
     * load that finishes later.
     */
    private fun showClinic(branchSelection: Processor.BranchSelection) {
        if (toSupport) return
        setClinicSelection(Processor.ClinicSelection.Loaded(clinic?.name.orEmpty(), branchSelection))
    }

    private fun loadClinics() {
        setClinicSelection(Processor.ClinicSelection.Loading)
        viewModelScope.launch {
            // The clinics come from each group that has one; groups without a clinic are skipped.
            // The first clinic is selected at once.
            runCatching { endpoints.getNorneLin(true, 0).await().mapNotNull { it.clinic } }
                .onSuccess { found ->
                    clinics = found
                    if (found.isEmpty()) setClinicSelection(Processor.ClinicSelection.Empty) else selectClinic(found.first())
                }
                .onFailure { setClinicSelection(Processor.ClinicSelection.Error) }
        }
    }

    /**
     * Clears the old branch before loading so a branch of the previous clinic is never sent.
     */
    private fun selectClinic(selected: ClinicModel) {
        clinic = selected
        branch = null
        branches = emptyList()
        showClinic(Processor.BranchSelection.Loading)
        viewModelScope.launch {
            // Each affiliate becomes a ClinicModel that carries only its id and name.
            runCatching { clinicEndpoints.getAffiliates(selected.id, 0, 100).map { branch -> ClinicModel().apply { id = branch.id; name = branch.name } } }
                .onSuccess { if (clinic === selected) { branches = it; showClinic(Processor.BranchSelection.Any) } }
                .onFailure { if (clinic === selected) showClinic(Processor.BranchSelection.Unavailable) }
        }
    }

    /**
     * This guard, with isLoading set just after, keeps a second tap from sending the ticket twice.
     */
    private fun submit() {
        if (!canSubmit(state.value.isLoading)) return
        state.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            runCatching {
                // The first uploaded file, a picture of the group or a document.
                val items = state.value.items
                // The first uploaded image wins. Otherwise the first document is used, and with
                // neither, no file is sent.
                val file = items.getAttachedFiles().filterIsInstance<UploadedListItem.Image>().map { it.fileId to it.name }.firstOrNull()
                    ?: items.filterIsInstance<AttachedListItem.Document>().map { it.fileId to it.name }.firstOrNull()
                // A branch picked sends the branch's id, only a clinic sends the clinic's id, and
                // support sends null.
                val clinicId = if (toSupport) null else (branch ?: clinic)?.id
                endpoints.createHelpDeskIssue(HelpDeskNewIssueModel(subject, message, clinicId, file?.second, file?.first)).await()
            }.onSuccess {
                state.update { it.copy(isLoading = false) }
                effects.trySend(Processor.Effect.Close)
            }.onFailure { error ->
                state.update { it.copy(isLoading = false, isSubmitEnabled = canSubmit(false)) }
                // Submit is re-enabled by the recompute above, so the patient can retry.
                effects.trySend(Processor.Effect.ShowError(error.message ?: context.getString(R.string.help_desk_send_failed)))
            }
        }
    }
}
