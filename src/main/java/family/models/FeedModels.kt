package family.models

import appointment.AppointmentModel
import campaigns.Campaign
import clinic.ClinicModel2
import clinic.Doctor
import clinic.OpinionDetails
import news.NewsSession
import stories.StoryModel

/**
 * A widget of the health screen as the server sends it: its [type], badge and colour, and what
 * the widgets of that type carry (a clinic, a doctor, an appointment, a code, phones, content).
 */
data class FeedWidget(
    val type: String,
    val hasBadge: Boolean = false,
    val color: String? = null,
    val isShownForRegisteredUser: Boolean = false,
    val clinic: ClinicModel2? = null,
    val doctor: Doctor? = null,
    val appointment: AppointmentModel? = null,
    val opinion: OpinionDetails? = null,
    val code: String? = null,
    val phone: String? = null,
    val additionalPhone: String? = null,
    val title: String? = null,
    val imageUrl: String? = null,
    val news: NewsSession? = null,
    val story: StoryModel? = null,
    val campaign: Campaign? = null,
)

/** An entry of the patient's feed: the server's typed entry. */
typealias FeedItem = events.FeedEvent

/** How the health screen greets the patient: by [name] when the server has one. */
data class FeedGreeting(val name: String? = null, val isDoctorSearchShown: Boolean = true)
