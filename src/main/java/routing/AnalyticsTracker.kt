package routing

/** Tracks and opens the app's screens. */
interface AnalyticsTracker {
    fun track(event: Event)

    sealed interface Event {
        /** A screen of a flow is done: the app goes on, [direct]ly or not, with the [deepLink] it was opened with. */
        data class Navigate(val direct: Boolean, val deepLink: app.deeplink.DeepLink?) : Event

        /** A found doctor was opened. */
        data class DoctorOpened(val doctorId: Long) : Event

        /** A found clinic was opened. */
        data class ClinicOpened(val clinicId: Long) : Event

        /** The chat room [roomId] was opened from [source]. */
        data class ChatRoomOpened(val roomId: Long, val source: String) : Event

        /** The patient is to pick a company (a clinic of [welsaVioType]); the pick comes back to [launcher]. */
        data class OpenCompanySelection(
            val context: android.content.Context,
            val welsaVioType: welsavio.WelsaVioType,
            val launcher: androidx.activity.result.ActivityResultLauncher<android.content.Intent>,
        ) : Event
    }

    /** The screens that are the app's own activities. */
    interface Native {
        interface Screen
    }
}
