package app.health.vm

import me.ondoc.data.models.ChatRoomModel
import me.ondoc.patient.core.navigation.Destination
import pelvebex.OnStoryWatched

/** What the health screen sends its view model, what it is told to do, and its dialogs. */
object HealthContract {

    sealed interface Event {
        /** The screen's own events. */
        sealed interface Ui : Event {
            data class WidgetClick(val widget: MainScreenState) : Ui

            data class StoryClick(val storyId: Long) : Ui

            data class StoryCloseClick(val storyId: Long) : Ui

            data class StoryWatched(val watched: OnStoryWatched) : Ui

            data class NewsClick(val newsId: Long) : Ui

            /** A card of the feed was tapped. */
            data class FeedCardClick(val card: feedmodel.FeedItem.Card) : Ui

            data object ArchiveClick : Ui

            data object RetryClick : Ui

            data object DialogDismissed : Ui
        }

        /** What the screen's data loads end with. */
        sealed interface Loading : Event {
            data class Loaded(val state: ScreenState.ScreenShownState) : Loading

            data class Failed(val message: String) : Loading

            /** A booking the screen started has opened its first step (or failed to). */
            data object BookingStarted : Loading
        }

        /** The screen came back to the front: its feed and the online doctor's state are read again. */
        data object Resumed : Event

        /** The events of the view model's chat and online doctor reducers (app.chat.reducers). */
        sealed interface Reducers : Event {
            data class Consultations(val event: app.chat.reducers.ConsultationsEvent) : Reducers

            data class ChatClose(val event: app.chat.reducers.ChatCloseEvent) : Reducers

            data class Countdown(val event: app.chat.reducers.DoctorsCountdownEvent) : Reducers
        }

        /** The chat of a second opinion's doctor, opened from its widget. */
        sealed interface DoctorChat : Event {
            data class ChatLoaded(val chatRoom: ChatRoomModel) : DoctorChat

            data class ChatLoadFailed(val message: String) : DoctorChat
        }
    }

    sealed interface Effect {
        data class OpenUrl(val url: String) : Effect

        /** Shows the patient's identifier [code] to scan. */
        data class OpenPatientProfile(val code: String) : Effect

        data class CallPhone(val phone: String) : Effect

        data object OpenTelemed : Effect

        data object OpenExternalService : Effect

        data class ShowError(val message: String) : Effect

        /** Opens [target] from the screen. */
        data class Forward(val target: Destination) : Effect

        /** Leaves the screen. */
        data object Close : Effect
    }

    sealed interface Dialog {
        /** Which of the two phones to call. */
        data class PhoneChoice(val phone: String, val additionalPhone: String) : Dialog
    }
}
