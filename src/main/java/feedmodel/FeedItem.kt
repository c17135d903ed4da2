package feedmodel

import appointments.AppointmentStatus
import appointments.ConsultationType
import clinics.ClinicCard
import doctors.DoctorCatalog
import eventkinds.EventKindState
import events.FeedCampaign
import events.FeedNews
import me.ondoc.platform.config.FeedPlaceholder
import recipes.RecipeStatus

/**
 * A row of the feed (the health screen's and the archive's): a card built from a server entry by
 * the feed mappers, a page's loading shim or error, the archive's button, or the placeholders
 * shown when the feed has nothing.
 */
sealed interface FeedItem {
    /** A card of one server entry, [feedId] its entry; [isNew] while the entry is unread. */
    sealed interface Card : FeedItem {
        val feedId: Long?
        val isNew: Boolean

        /** A doctor was given access to the medical card. */
        data class Appointment(override val feedId: Long?, val owner: FeedAuthor, override val isNew: Boolean) : Card {
            val author get() = owner
        }

        /**
         * An event of the patient (a visit, a consultation, the patient's own event or reminder);
         * [isApplied] for the patient's own events.
         */
        data class Consultation(
            override val feedId: Long?,
            val appointmentId: Long,
            val owner: FeedAuthor,
            val description: String?,
            val isInstagram: Boolean,
            val eventType: ConsultationType,
            val status: AppointmentStatus?,
            val state: EventKindState,
            val dateTime: EventDate,
            val address: String?,
            val isReminder: Boolean,
            val isApplied: Boolean,
            override val isNew: Boolean = false,
        ) : Card {
            /** The event mapper's names of the same card: [provider] its owner, [subtitle] its address. */
            constructor(
                feedId: Long?,
                id: Long,
                provider: FeedAuthor,
                description: String?,
                isOnline: Boolean,
                consultationType: ConsultationType,
                status: AppointmentStatus?,
                kindState: EventKindState,
                date: EventDate,
                subtitle: String?,
                isReminder: Boolean,
                isUserEvent: Boolean,
            ) : this(feedId, id, provider, description, isOnline, consultationType, status, kindState, date, subtitle, isReminder, isUserEvent, false)

            /** The day of an all-day event, else its day and time. */
            sealed interface EventDate {
                data class Day(val date: String) : EventDate

                data class Range(val date: String, val time: String) : EventDate
            }
        }

        /** A questionnaire of a clinic or doctor to fill in. */
        data class Questionnaire(
            override val feedId: Long?,
            val surveyId: Long,
            val title: String,
            val owner: FeedAuthor,
            override val isNew: Boolean,
        ) : Card {
            val author get() = owner
        }

        /** A prescription added, stopped or about to start. */
        data class Recipe(override val feedId: Long?, val receptionId: Long, override val isNew: Boolean, val action: RecipeStatus) : Card {
            val status get() = action
        }

        /** A notice of the server's, its [text] in HTML. */
        data class News(override val feedId: Long?, val text: String?, override val isNew: Boolean) : Card

        /** A profile shared with the patient, shown as its owner. */
        data class ClinicPost(override val feedId: Long?, val profileId: Long, override val isNew: Boolean, val owner: FeedAuthor) : Card {
            val author get() = owner
        }

        /** A visit to review: the clinic, and the doctor when there was one. */
        data class Review(
            override val feedId: Long?,
            override val isNew: Boolean,
            val doctorInfo: DoctorCatalog.DoctorCatalogEntry.DoctorInfo?,
            val clinicCard: ClinicCard.Details.Clinic,
        ) : Card {
            val doctor get() = doctorInfo
            val clinic get() = clinicCard
        }

        /** A medical survey (a referral's questionnaire). */
        data class Survey(
            override val feedId: Long?,
            val recordId: Long,
            val title: String,
            val owner: FeedAuthor,
            override val isNew: Boolean,
        ) : Card

        /**
         * A video consultation at [dateTime] (its time of day); its button joins it until it is
         * over ([isArchive]).
         */
        data class Event(
            override val feedId: Long?,
            val appointmentId: Long,
            val owner: FeedAuthor,
            val type: ConsultationType,
            val state: EventKindState,
            val dateTime: String,
            val isArchive: Boolean,
            val isUpcoming: Boolean,
            override val isNew: Boolean = false,
        ) : Card {
            val author get() = owner
            val kind get() = state
            val startTime get() = dateTime
            val isFinished get() = isArchive
        }
    }

    /** The next page failed to load. */
    data object PaginationError : FeedItem

    /** The next page is loading. */
    data object Shim : FeedItem

    /** The button to the archived feed. */
    data object Archive : FeedItem
}

/** A campaign of a clinic, with its button. */
data class Promo(
    override val feedId: Long?,
    val title: String?,
    val image: String?,
    val buttonState: buttonstate.ButtonState,
    val campaign: FeedCampaign,
    val deepLink: String?,
    override val isNew: Boolean,
    val description: String? = null,
    val actionText: String? = (buttonState as? buttonstate.ButtonState.Visible.Content)?.title,
) : FeedItem.Card

/** A news article: its title, the text (or the image) it starts with, its source link. */
data class Offer(
    override val feedId: Long?,
    val title: String?,
    val description: String?,
    val news: FeedNews,
    val link: String?,
    override val isNew: Boolean,
    val actionText: String? = null,
) : FeedItem.Card

/** The loyalty program's terms have changed. */
data class Announcement(override val feedId: Long?, val id: Long, override val isNew: Boolean) : FeedItem.Card

/** A reminder of the server's. */
data class Reminder(override val feedId: Long?, override val isNew: Boolean) : FeedItem.Card

/** What the feed offers when it has nothing to show (the config's health placeholders). */
data class FeedPlaceholderItem(val value: List<FeedPlaceholder>) : FeedItem

/** Who a card is from. */
sealed interface FeedAuthor {
    data class Doctor(val doctor: DoctorCatalog.DoctorCatalogEntry.DoctorInfo) : FeedAuthor

    data class Clinic(val clinic: ClinicCard.Details.Clinic) : FeedAuthor

    data object None : FeedAuthor
}
