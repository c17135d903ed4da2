/*
 * Holds the patient feed's entries as read-only models. FeedEvent pairs an EventKind with one
 * nullable slot per payload type, and the nested classes below carry each kind's data. The
 * constructor takes every slot independently, so a reader picks the slot by kind() and must treat
 * each one as possibly null. Every property is private and is exposed through an accessor function
 * of the same name. Three of those accessors substitute defaults: the survey and medical-survey
 * titles return an empty string for null, and a campaign's image returns a FeedFile with a null
 * path instead of null.
 */
package events

import appointments.AppointmentModel
import campaigns.CampaignButton
import clinic.ClinicModel2
import clinic.Doctor

/** The kinds of the feed's entries; the entry carries the payload of its kind. */
enum class EventKind {
    SURVEY,
    MEDICAL_SURVEY,
    MEDICAMENT_RECEPTION_ADDED,
    MEDICAMENT_RECEPTION_STOPPED,
    MEDICAMENT_RECEPTION_ACTIVATE,
    REVIEW,
    DOCTOR_MEDICAL_CARD_ACCESS,
    EVENT,
    EVENT_REMINDER,
    NOTIFICATION,
    PROFILE_RELATION,
    UPCOMING_VIDEO_CHAT,
    NEWS,
    CAMPAIGN,
    LOYALTY_PROGRAM_TERMS,
    EMC_HEALTH_STRATEGY_NOTE,
}

/**
 * An entry of the patient's feed as the server sends it (api/v2/feed/today and history): its
 * [kind], whether it was read, the clinic or doctor it is from, and the payload of its kind.
 */
class FeedEvent(
    private val feedId: Long?,
    private val kind: EventKind,
    private val isRead: Boolean = false,
    private val clinic: ClinicModel2? = null,
    private val doctor: Doctor? = null,
    private val survey: FeedSurvey? = null,
    private val medicalSurvey: FeedMedicalSurvey? = null,
    private val medicament: FeedMedicament? = null,
    private val review: FeedReview? = null,
    private val appointment: AppointmentModel? = null,
    private val notification: FeedNotification? = null,
    private val patientProfile: FeedProfileRelation? = null,
    private val news: FeedNews? = null,
    private val campaign: FeedCampaign? = null,
    private val loyaltyTerms: FeedLoyaltyTerms? = null,
) {
    /**
     * These accessors return the constructor values unchanged; among the nested accessors, only
     * the two title() methods and Content.image() substitute a default.
     */
    fun feedId() = feedId
    fun kind() = kind
    /**
     * The value is false whenever the constructor call omits it.
     */
    fun isRead() = isRead
    fun clinic() = clinic
    fun doctor() = doctor
    fun survey() = survey
    fun medicalSurvey() = medicalSurvey
    fun medicament() = medicament
    fun review() = review
    fun appointment() = appointment
    fun notification() = notification
    fun patientProfile() = patientProfile
    fun news() = news
    fun campaign() = campaign
    fun loyaltyTerms() = loyaltyTerms
}

/**
 * The survey details may be null even when the id is present.
 */
class FeedSurvey(private val id: Long, private val survey: Info?) {
    fun id() = id
    fun survey() = survey

    class Info(private val title: String?, private val clinic: ClinicModel2?) {
        /**
         * A null title comes back as "", so a caller cannot tell a missing title from an empty
         * one.
         */
        fun title() = title.orEmpty()
        fun clinic() = clinic
    }
}

class FeedMedicalSurvey(private val id: Long, private val directions: Directions?) {
    fun id() = id
    fun directions() = directions

    /**
     * Unlike FeedSurvey.Info, this payload carries a doctor as well as a clinic.
     */
    class Directions(private val title: String?, private val clinic: ClinicModel2?, private val doctor: Doctor?) {
        fun title() = title.orEmpty()
        fun clinic() = clinic
        fun doctor() = doctor
    }
}

/**
 * Only the id is carried; the medication's details are not part of this payload.
 */
class FeedMedicament(private val id: Long) {
    fun id() = id
}

class FeedReview(private val clinic: ClinicModel2?, private val doctor: Doctor?) {
    fun clinic() = clinic
    fun doctor() = doctor
}

class FeedNotification(private val text: String?) {
    fun text() = text
}

class FeedProfileRelation(private val profile: Profile?) {
    fun profile() = profile

    /**
     * Only id is required; every name part, the photo fields and the birth date may be null. The
     * birth date is kept as a string and is not parsed here.
     */
    class Profile(
        private val id: Long,
        private val lastName: String?,
        private val firstName: String?,
        private val middleName: String?,
        private val photoPath: String?,
        private val photoVersion: Long?,
        private val birthDate: String?,
    ) {
        fun id() = id
        fun lastName() = lastName
        fun firstName() = firstName
        fun middleName() = middleName
        fun photoPath() = photoPath
        fun photoVersion() = photoVersion
        fun birthDate() = birthDate
    }
}

/** A news article of the feed, by its [id]. */
class FeedNews(private val id: Long, private val article: Article) {
    /**
     * The article is non-null, but each of its fields may still be null.
     */
    fun id() = id
    fun article() = article

    class Article(
        private val title: String?,
        private val body: String?,
        private val file: FeedFile?,
        private val cover: FeedFile?,
        private val sourceUrl: String?,
    ) {
        fun title() = title
        fun body() = body
        fun file() = file
        fun cover() = cover
        fun sourceUrl() = sourceUrl
    }
}

/** A file on the server, by its [path] (relative to the API's base address, or a full address). */
class FeedFile(private val path: String?) {
    fun path() = path
}

/**
 * Content is required, while every field inside it is nullable.
 */
class FeedCampaign(private val id: Long, private val content: Content) {
    fun id() = id
    fun content() = content

    class Content(
        private val title: String?,
        private val image: FeedFile?,
        private val deepLink: String?,
        private val button: CampaignButton?,
    ) {
        fun title() = title
        /**
         * A missing image yields a new FeedFile(null) on each call. Callers always get a file
         * object, but its path() may still be null and must be checked before it is loaded.
         */
        fun image() = image ?: FeedFile(null)
        fun deepLink() = deepLink
        fun button() = button
    }
}

/**
 * As with FeedMedicament, only the id is carried.
 */
class FeedLoyaltyTerms(private val id: Long) {
    fun id() = id
}
