package models

import app.analytics.EntryPoint
import app.analytics.PreviousScreen
import appointments.ConsultationType

/** The events the app sends to the server's analytics (app.analytics.EventSink). */
sealed interface AnalyticsEvent {
    /** [to] was opened, coming from [from], by way of [type]. */
    data class ScreenOpened(val from: PreviousScreen?, val to: PreviousScreen, val type: EntryPoint?) : AnalyticsEvent

    sealed interface Payment : AnalyticsEvent {
        val id: Long

        /** The invoice [id] was paid by [method]. */
        data class Saved(override val id: Long, val method: Method) : Payment {
            enum class Method { SAVED_CARD, SBP, CARD_DATA }
        }

        /** A new card was chosen to pay the invoice [id]. */
        data class Card(override val id: Long) : Payment
    }

    sealed interface Doctors : AnalyticsEvent {
        data class Link(val id: Long, val screen: PreviousScreen) : Doctors
        data class Specialty(val id: String, val screen: PreviousScreen) : Doctors
        data class Item(val id: Long) : Doctors
    }

    sealed interface Marketing : AnalyticsEvent {
        data class Answer(val id: String, val screen: PreviousScreen) : Marketing
        data class Id(val id: Long) : Marketing
    }

    sealed interface UserState : AnalyticsEvent {
        sealed interface Unauthorized : UserState {
            data object First : Unauthorized
            data object Second : Unauthorized
            data object Third : Unauthorized
            data object Fourth : Unauthorized
        }

        sealed interface Authorized : UserState {
            data object Registered : Authorized
            data object Onboarded : Authorized
            data object Verified : Authorized
            data object Active : Authorized
            data object Idle : Authorized

            sealed interface Extra : Authorized {
                data object Primary : Extra
                data object Secondary : Extra
            }
        }
    }

    data class News(val event: NewsAnalyticsEvent) : AnalyticsEvent
    data class Campaign(val event: CampaignAnalyticsEvent) : AnalyticsEvent
    data class Story(val event: StoryAnalyticsEvent) : AnalyticsEvent

    /** The clinic [id] was called from [screen]. */
    data class ClinicCall(val id: Long, val screen: PreviousScreen) : AnalyticsEvent

    /** An appointment of [type] was asked for at [target]. */
    data class Appointment(val type: ConsultationType?, val target: Target) : AnalyticsEvent {
        sealed interface Target {
            val screen: PreviousScreen

            /** A time of the doctor [value]. */
            data class Timed(val value: Long, override val screen: PreviousScreen) : Target

            /** The clinic [value], whose times ran out. */
            data class Expired(val value: Long, override val screen: PreviousScreen) : Target
        }
    }
}

/** The health home screen's start, begun and ended. */
sealed interface EmcStart : AnalyticsEvent {
    data object Begin : EmcStart
    data object End : EmcStart
}

/** The health plan accepted, or its track [Selected.id] chosen. */
sealed interface EmcHealthPlanEvent : AnalyticsEvent {
    data object Accepted : EmcHealthPlanEvent
    data class Selected(val id: String) : EmcHealthPlanEvent
}

/** A news item's, campaign's or story's [action] on the item [id], sent as it is. */
data class NewsAnalyticsEvent(val id: Long, val action: String)

data class CampaignAnalyticsEvent(val id: Long, val action: String)

data class StoryAnalyticsEvent(val id: Long, val action: String)

/** The name a screen is sent under. */
fun PreviousScreen?.toName(): String? = this?.toString()

/** The name an entry point is sent under. */
fun EntryPoint.toType(): String = name.lowercase()

data class ScreenOpenedRequest(val from: String?, val to: String?, val openType: String?)

data class AppointmentRequest(val appointment: AppointmentData)

data class AppointmentData(val type: String?, val screenName: String?, val doctorId: Long?, val clinicId: Long?)

data class UnauthorizedUserRequest(
    val isFirstWelcomeOpened: Boolean? = null,
    val isSecondWelcomeOpened: Boolean? = null,
    val isThirdWelcomeOpened: Boolean? = null,
    val isFourthWelcomeOpened: Boolean? = null,
)

data class AuthorizedUserRequest(
    val isRegistered: Boolean? = null,
    val isOnboarded: Boolean? = null,
    val isVerified: Boolean? = null,
    val isActive: Boolean? = null,
    val isIdle: Boolean? = null,
    val isExtraPrimaryWelcomeOpened: Boolean? = null,
    val isExtraSecondaryWelcomeOpened: Boolean? = null,
)

data class EmcStartRequest(val isBegin: Boolean? = null, val isEnd: Boolean? = null)

data class EmcHealthPlanRequest(val isAccepted: Boolean? = null, val selectedTrackId: EmcHealthPlanItem? = null)

data class EmcHealthPlanItem(val name: String)

data class DoctorsRequest(val doctorLink: DoctorLink? = null, val answer: NamedAnswer? = null, val item: IdAnswer? = null)

data class DoctorLink(val id: Long, val screen: String?)

data class NamedAnswer(val title: String, val screen: String?)

data class IdAnswer(val id: Long)

data class MarketingRequest(val answer: NamedAnswer? = null, val item: IdAnswer? = null)

data class PaymentRequest(val id: Long, val method: PaymentMethod? = null, val isNewCardSelected: Boolean? = null)

data class PaymentMethod(val value: String)
