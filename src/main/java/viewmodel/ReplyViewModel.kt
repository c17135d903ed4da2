package viewmodel

import android.content.Context
import android.os.Parcelable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import files.state.AttachedFilesReducer
import files.state.AttachedFilesStateReducerImpl
import files.state.getAttachedFiles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.parcelize.Parcelize
import me.ondoc.data.models.HelpDeskReplyModel
import me.ondoc.patient.data.PatientEndpoints
import model.AttachedListItem
import model.UploadedListItem
import network.ApiBaseUrl
import uploads.FileUploader

/** A file sent with a help desk reply: the uploaded file's [id] and [name]. */
@Parcelize
data class ReplyAttachment(val id: Long, val name: String) : Parcelable

/** What the reply sheet tells its view model. */
sealed interface ReplyEvent

/** The answer is sent. */
data object AddAnswer : ReplyEvent

/** A file picked or removed, or an upload's outcome. */
data class AttachmentChanged(val event: AttachedFilesReducer.Event) : ReplyEvent

/** The edited reply [commentId] is saved. */
data class SaveEdit(val commentId: Long) : ReplyEvent

data class TextChanged(val text: String) : ReplyEvent

/** The help desk's reply to a ticket: its text and files, a new answer or an edited one. */
abstract class ReplyViewModel : ViewModel() {

    sealed interface Mode : Parcelable {
        @Parcelize
        data object Add : Mode

        /** The patient's reply [commentId], its [text] so far. */
        @Parcelize
        data class Edit(val commentId: Long, val text: String = "") : Mode
    }

    data class State(val isLoading: Boolean, val isSubmitEnabled: Boolean, val attachments: List<AttachedListItem>)

    sealed interface Effect {
        data object Dismiss : Effect

        data class ShowError(val message: String) : Effect
    }

    /** The text the input starts with. */
    abstract val initialText: String
    abstract val state: StateFlow<State>
    abstract val effects: Flow<Effect>

    abstract fun dispatch(event: ReplyEvent)
}

/**
 * The reply to the ticket [issueId]: a picked file is uploaded at once (as the support's); sending
 * needs a text and no upload under way. Sent, the sheet closes; a failure shows the server's message.
 */
class ReplyViewModelImpl(
    private val mode: Mode,
    private val issueId: Long,
    private val endpoints: PatientEndpoints,
    private val context: Context,
    fileUploader: FileUploader,
    baseUrl: ApiBaseUrl,
) : ReplyViewModel() {

    override val initialText: String = (mode as? Mode.Edit)?.text.orEmpty()
    private var text = initialText

    override val state = MutableStateFlow(
        State(false, text.isNotBlank(), listOf(AttachedListItem.Group(listOf(UploadedListItem.Placeholder)))),
    )
    private val effectsChannel = Channel<Effect>(Channel.BUFFERED)
    override val effects: Flow<Effect> = effectsChannel.receiveAsFlow()

    /**
     * The reducer starts a picked file's upload while it reduces, inside [state]'s update; its scope
     * dispatches (Main, not Main.immediate), so the upload starts after that update is done: an upload
     * that finished at once would otherwise change the state within the update, which then reduces
     * the pick again (a second upload, and the file listed twice).
     */
    private val filesReducer = AttachedFilesStateReducerImpl(
        onInternalEvent = { dispatch(AttachmentChanged(it)) },
        onUploadFailure = { showError(it) },
        scope = viewModelScope + Dispatchers.Main,
        uploadFile = fileUploader,
        baseUrl = baseUrl,
    )

    override fun dispatch(event: ReplyEvent) {
        when (event) {
            is TextChanged -> text = event.text
            is AttachmentChanged -> state.update { it.copy(attachments = filesReducer.reduce(it.attachments, event.event)) }
            AddAnswer -> send { endpoints.replyToHelpDeskIssue(issueId, HelpDeskReplyModel(text = text, files = files())).await() }
            is SaveEdit -> send { endpoints.editHelpDeskReply(issueId, event.commentId, HelpDeskReplyModel(text = text, files = files())).await() }
        }
        state.update { it.copy(isSubmitEnabled = canSubmit(it)) }
    }

    private fun canSubmit(state: State) = text.isNotBlank() && !state.isLoading && !isUploading(state.attachments)

    private fun isUploading(items: List<AttachedListItem>) =
        items.any { it is AttachedListItem.Uploading } || items.getAttachedFiles().any { it is UploadedListItem.Uploading }

    /** The uploaded files: the pictures of the group, then the documents. */
    private fun files(): List<ReplyAttachment> {
        val items = state.value.attachments
        return items.getAttachedFiles().filterIsInstance<UploadedListItem.Image>().map { ReplyAttachment(it.fileId, it.name) } +
            items.filterIsInstance<AttachedListItem.Document>().map { ReplyAttachment(it.fileId, it.name) }
    }

    private fun send(request: suspend () -> Any) {
        if (!canSubmit(state.value)) return
        state.update { it.copy(isLoading = true, isSubmitEnabled = false) }
        viewModelScope.launch {
            runCatching { request() }
                .onSuccess { effectsChannel.send(Effect.Dismiss) }
                .onFailure { showError(it) }
            state.update { it.copy(isLoading = false) }
            state.update { it.copy(isSubmitEnabled = canSubmit(it)) }
        }
    }

    private fun showError(error: Throwable) {
        effectsChannel.trySend(Effect.ShowError(error.message ?: context.getString(R.string.help_desk_reply_failed)))
    }
}
