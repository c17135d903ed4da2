package chat

import me.ondoc.data.models.ChatMessageModel
import mvp.ListView

/** The chat messages screen as its list and sender show progress and failures. */
interface ChatPresenterHolder : ListView<ChatMessageModel> {
    fun setProgressVisible(value: Boolean)

    fun isProgressVisible(): Boolean

    fun showSnackbar(message: String?)

    fun onError(error: Throwable)
}

/** The chat messages screen as the room's details drive it. */
interface ChatRoomActions {
    fun openChatSettings(roomId: Long)

    fun setSettingsEnabled(isEnabled: Boolean)

    fun setAnonymous(isAnonymous: Boolean)

    fun setBlocked(isBlocked: Boolean)

    fun onBlockChanged(isBlock: Boolean)

    fun onRoomUpdateProgress(isInProgress: Boolean, error: Throwable?)

    fun setRoomName(name: String?)

    fun onRoomTypeChanged(roomType: String)

    /** The patient may write to the room ([canWrite]) and read it ([canRead]). */
    fun onPermissionsChanged(canWrite: Boolean, canRead: Boolean)

    fun onChatRoomChanged(roomId: Long)
}

/** The chat messages screen as messages are sent and their files opened. */
interface ChatMessagesLoader {
    fun onMessagesSendProgress(isInProgress: Boolean, error: Throwable?)

    /** Opens the room's files [ids] at [selectedId]. */
    fun openFileViewer(ids: LongArray, selectedId: Long)

    fun onFileDownloaded(fileName: String, fileUri: String)
}

/** Opens the profile of a message's author. */
interface ExaminationDetailsPresenter {
    fun openClinic(clinicId: Long)

    fun openDoctor(doctorId: Long)

    fun openPatient(patientId: Long)
}
