package appointments

import clinic.ClinicModel2 as ServerClinic
import clinic.Doctor as ServerDoctor
import com.google.gson.annotations.SerializedName

/**
 * An event of the patient as the server sends it (api/v2/events): a visit, a video or chat
 * consultation, a diagnostic cabinet, or the patient's own reminder. Dates are epoch seconds; an
 * event without a start date is a planned one, a request not given a time yet.
 */
data class AppointmentModel(
    @SerializedName("id")
    val id: Long,
    @SerializedName("type")
    val type: ConsultationType,
    @SerializedName("status")
    val status: Status?,
    @SerializedName("startDate")
    val startDate: Long?,
    @SerializedName("endDate")
    val endDate: Long?,
    @SerializedName("isTimeHidden")
    val isTimeHidden: Boolean,
    @SerializedName("description")
    val description: String?,
    @SerializedName("doctor")
    val doctor: Doctor?,
    @SerializedName("clinic")
    val clinic: Clinic?,
    @SerializedName("cabinet")
    val cabinet: Cabinet?,
    @SerializedName("isRead")
    val read: Boolean,
    @SerializedName("preparation")
    val preparation: String?,
    /** The invoice the event waits to be paid by, if any. */
    @SerializedName("invoiceId")
    val invoiceId: Long?,
    /** The patient's own events: how often they repeat, every [repeatCount] [repeatUnit]s. */
    @SerializedName("repeatUnit")
    val repeatUnit: RepeatUnit? = null,
    @SerializedName("repeatCount")
    val repeatCount: Int? = null,
    @SerializedName("reminderLevel")
    val reminderLevel: ReminderLevel? = null,
    /** The reminders' dates, epoch seconds. */
    @SerializedName("dates")
    val dates: List<Long>? = null,
    @SerializedName("comment")
    val comment: String? = null,
    @SerializedName("serviceName")
    val serviceName: String? = null,
    @SerializedName("room")
    val room: Cabinet? = null,
    @SerializedName("price")
    val price: Double? = null,
    @SerializedName("currency")
    val currency: String? = null,
    @SerializedName("isReadOnly")
    val isReadOnly: Boolean = false,
    @SerializedName("isPaid")
    val isPaid: Boolean = false,
    @SerializedName("isSplitPayment")
    val isSplitPayment: Boolean = false,
    /** The clinics where the event can take place. */
    @SerializedName("clinics")
    val clinicsList: List<Clinic>? = null,
    @SerializedName("photos")
    val photos: List<String>? = null,
    /** The patient's own events: reminders, minutes before the start, and the place. */
    @SerializedName("notifications")
    val notifications: List<Int>? = null,
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("latitude")
    val latitude: Double? = null,
    @SerializedName("longitude")
    val longitude: Double? = null,
) {
    /** The feed's reading of the event: an all-day one hides its time; it starts at [dateTime]. */
    @get:JvmName("isAllDayValue")
    val isAllDay: Boolean get() = isTimeHidden

    val dateTime: java.time.ZonedDateTime
        get() = java.time.Instant.ofEpochSecond(startDate ?: 0).atZone(java.time.ZoneOffset.UTC)

    /** Video and chat consultations are online. */
    val isOffline: Boolean get() = type != ConsultationType.VIDEO && type != ConsultationType.CHAT

    fun isAllDay() = isAllDay
    fun dateTime() = dateTime
    fun title() = description
    fun consultationType() = type
    fun status() = status

    /** The event's clinic and doctor as the server's clinic and doctor (the feed's cards). */
    fun clinic(): ServerClinic? =
        clinic?.let { ServerClinic(it.id, it.title?.let { title -> mapOf(java.util.Locale.getDefault().language to title) }.orEmpty(), it.address) }

    fun doctor(): ServerDoctor? = doctor?.let { ServerDoctor(it.id, it.surname, it.name, it.patronymic) }

    /** Where the clinic's part of the event is. */
    fun clinicSchedule(): ServerClinic? = clinic()

    /** The kind of the event, under the name the card's buttons read. */
    val consultationType: ConsultationType get() = type

    fun isRead(): Boolean = read

    /** The event waits to be paid when it has an invoice. */
    val isPaymentRequired: Boolean get() = invoiceId != null

    /** The preparation notice is shown when the event has preparation instructions. */
    fun isPreparationVisible(): Boolean = !preparation.isNullOrBlank()

    data class Doctor(
        @SerializedName("name") val name: String?,
        @SerializedName("surname") val surname: String?,
        @SerializedName("patronymic") val patronymic: String?,
        @SerializedName("id") val id: Long = 0,
    )

    data class Clinic(
        @SerializedName("id") val id: Long,
        @SerializedName("title") val title: String?,
        @SerializedName("logo") val logo: String? = null,
        @SerializedName("address") val address: String? = null,
        @SerializedName("phone") val phone: String? = null,
        @SerializedName("location") val location: Location? = null,
    ) {
        data class Location(@SerializedName("city") val city: City?)

        data class City(@SerializedName("timeZoneId") val timeZoneId: String?)
    }

    data class Cabinet(
        @SerializedName("title") val title: String?,
    )

    /** Where the event stands; null for an ordinary planned event. */
    enum class Status {
        CONFIRMED,
        COMPLETED,
        PERSONAL,
        REMINDER,
        CANCELED,
        REQUEST_FROM_PATIENT,
        REQUEST_TO_PATIENT,
        REQUIRED_PAYMENT,
        PAYMENT_ERROR,
        FALSE_POSITIVE,
    }

    enum class RepeatUnit { DAY, WEEK, MONTH, YEAR }

    /** Which notices the patient gets about the event. */
    enum class ReminderLevel { FULL, REMINDERS, DISABLED }
}

/** The kind of an event. */
enum class ConsultationType {
    VISIT,
    VIDEO,
    CHAT,
    USER,
    REMINDER,
    CABINET,
}
