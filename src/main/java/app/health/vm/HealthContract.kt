package app.health.vm

import me.ondoc.data.models.ChatRoomModel
import me.ondoc.patient.core.navigation.Destination
import pelvebex.OnStoryWatched

/** What the health screen sends its view model, what it is told to do, and its dialogs. */
object HealthContract {

    sealed interface Event {
        /** The screen's own events (reducers.reduceOnByUiEvent reduces them). */
        sealed interface Ui : Event {
            data class WidgetClick(val widget: MainScreenState) : Ui

            typealias OnWidgetClickLegacy = WidgetClick

            data class StoryClick(val storyId: Long) : Ui

            typealias OnStoryClick = StoryClick

            data object OnArchivedHealthClick : Ui

            data object OnErrorRetryButtonClick : Ui

            /** The retry of a shown screen's failed part: the screen loads again under its content. */
            data object OnMainErrorRetryButtonClick : Ui

            /** The screen came back to the front: its widgets, feed, online doctor and counters are read again. */
            data object OnResumeWidgets : Ui

            data object OnBackClick : Ui

            /** The health tab of the navigation bar was tapped again. */
            data object OnNavBarClick : Ui

            /** The chat with the doctor [doctorId]. */
            data class OnOpenChatClick(val doctorId: Long) : Ui

            /** The online doctor's appointment [appointmentId] is cancelled. */
            data class DocOnlineWidgetClick(val appointmentId: Long) : Ui

            /** The feed's end was reached: its next page is asked for. */
            data object DocOnlineWidgetRepeatSuccess : Ui

            /** The feed's entry [clinicId] is hidden. */
            data class RemoveFeedItem(val clinicId: Long) : Ui

            /** An advantage widget: [widget] the screen's launcher for the loyalty program's answer. */
            data class OnAdvantageItemClick(
                val advantage: widgets.WidgetModel.Clickable,
                val widget: androidx.activity.compose.ManagedActivityResultLauncher<android.content.Intent, androidx.activity.result.ActivityResult>,
            ) : Ui

            data class ClinicClick(val clinic: catalog.ClinicIdentity.Id) : Ui

            data class DoctorClick(val doctorItem: doctors.DoctorCatalog.DoctorCatalogEntry.DoctorInfo) : Ui

            data class OnLinkToConference(val conference: ConferenceLink) : Ui

            /** A video conference's link: its last part names the event (the feed's video chat card joins its event's). */
            data class ConferenceLink(val url: String)

            data class OnLastVisitClick(val visit: MainScreenState.LastVisitState) : Ui

            /** The story [storyId] was watched to its end. */
            data class StoryWatchedUi(val storyId: Long) : Ui

            data class DoctorCategoryClick(val category: String) : Ui

            data object OnOnlineDoctorWidgetLongClick : Ui

            /** What the empty feed offers. */
            data class OnAdvantageServiceCardClick(val serviceCard: me.ondoc.platform.config.FeedPlaceholder) : Ui

            data object OnClinicsClick : Ui

            /** A button of a widget: the second opinion's [advantage] on its [widget]. */
            data class EmbeddedAdvantageWidgetButtonClick(
                val advantage: clinic.OpinionDetails.OpinionAction,
                val widget: MainScreenState.BelsaTra,
            ) : Ui

            /** The second opinion's request. */
            data object OnGioClick : Ui

            /** The cancelled online appointment [appointmentId]'s widget: the online doctor's state is read again. */
            data class OnAppointmentCanceledWidgetClick(val appointmentId: Long) : Ui
        }

        /** The screen's events that the view model reduces itself. */
        sealed interface Screen : Event {
            data class StoryCloseClick(val storyId: Long) : Screen

            data class StoryWatched(val watched: OnStoryWatched) : Screen

            data class NewsClick(val newsId: Long) : Screen

            /** A card of the feed was tapped. */
            data class FeedCardClick(val card: feedmodel.FeedItem.Card) : Screen

            data object DialogDismissed : Screen
        }

        /** The chat room asked for by [Ui.OnOpenChatClick]. */
        sealed interface ChatRoom : Event {
            data class Loaded(val chatRoom: ChatRoomModel) : ChatRoom

            data class Failure(val message: String) : ChatRoom
        }

        /** The online doctor's appointment cancelled (or not) by [Ui.DocOnlineWidgetClick]. */
        sealed interface Doctors : Event {
            data object Success : Doctors

            data class Failure(val message: String) : Doctors
        }

        /** The feed's next page asked for by [Ui.DocOnlineWidgetRepeatSuccess]. */
        sealed interface Clinics : Event {
            data class Loaded(val items: List<family.models.FeedItem>) : Clinics

            data class Failure(val message: String) : Clinics
        }

        /** What the screen's data loads end with. */
        sealed interface Loading : Event {
            data class Loaded(val state: ScreenState.ScreenShownState) : Loading

            data class Failed(val message: String) : Loading

            /** A booking the screen started has opened its first step (or failed to). */
            data object BookingStarted : Loading
        }

        /** The events of the view model's chat and online doctor reducers (app.chat.reducers). */
        sealed interface Reducers : Event {
            data class Consultations(val event: app.chat.reducers.ConsultationsEvent) : Reducers

            data class ChatClose(val event: app.chat.reducers.ChatCloseEvent) : Reducers

            data class Countdown(val event: app.chat.reducers.DoctorsCountdownEvent) : Reducers

            data class DoctorsList(val event: app.chat.reducers.DoctorsListEvent) : Reducers
        }

        /** What the screen's load steps (the Load* classes) end with; app.chat.reducers.reduceOnScreenDataLoadEvent reduces them. */
        sealed interface Internal : Event {
            sealed interface OnScreenDataLoad : Internal {
                data class DataLoaded(
                    val mainHeader: MainHeader,
                    val allWidgets: List<app.widgets.HomeWidget>,
                    val actualWidgets: List<app.widgets.HomeWidget>,
                    val feedPage: me.ondoc.patient.libs.network.PagedList.Page<family.models.FeedItem>,
                    val archive: me.ondoc.patient.libs.network.PagedList.Page<family.models.FeedItem>,
                    val clinicBarcode: app.barcode.ClinicBarcodeModel?,
                    val familyMember: family.FamilyMember?,
                    val opinionState: app.models.OpinionStateModel?,
                    val personalDoctor: app.personaldoctor.PersonalDoctorModel?,
                    val insuranceCertificates: List<insurance.InsuranceCertificate>,
                ) : OnScreenDataLoad

                /** The shown [state], handed over after the first load's pause, with its [stories]. */
                data class StoriesLoaded(val state: ScreenState.ScreenShownState, val stories: List<StoryState>) : OnScreenDataLoad

                data class Failed(val error: String) : OnScreenDataLoad
            }
        }

        /** The widgets read again (the Refresh* classes and refresh* functions); app.chat.reducers.reduceState reduces them. */
        sealed interface ScreenEvent : Event {
            data class DataLoaded(
                val previous: MainHeader,
                val items: List<app.widgets.HomeWidget>,
                val actualItems: List<app.widgets.HomeWidget>,
                val presenter: app.barcode.ClinicBarcodeModel?,
                val source: app.models.OpinionStateModel?,
                val mode: app.personaldoctor.PersonalDoctorModel?,
                val filters: List<insurance.InsuranceCertificate>,
            ) : ScreenEvent

            data object Refresh : ScreenEvent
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

        /** The health tab was tapped while shown. */
        data object MainScreen : Effect

        /** Opens the doctors' tab at [doctorCategory]. */
        data class DoctorsScreen(val doctorCategory: String) : Effect

        /** Opens the personal doctor screen of the clinic [clinicId] (no doctor assigned yet). */
        data class PersonalDoctorScreen(val clinicId: Long) : Effect
    }

    sealed interface Dialog {
        /** Which of the two phones to call. */
        data class PhoneChoice(val phone: String, val additionalPhone: String) : Dialog
    }
}
