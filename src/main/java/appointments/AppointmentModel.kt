package appointments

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
) {
    fun isRead(): Boolean = read

    /** The event waits to be paid when it has an invoice. */
    val isPaymentRequired: Boolean get() = invoiceId != null

    /** The preparation notice is shown when the event has preparation instructions. */
    fun isPreparationVisible(): Boolean = !preparation.isNullOrBlank()

    data class Doctor(
        @SerializedName("name") val name: String?,
        @SerializedName("surname") val surname: String?,
        @SerializedName("patronymic") val patronymic: String?,
    )

    data class Clinic(
        @SerializedName("id") val id: Long,
        @SerializedName("title") val title: String?,
    )

    data class Cabinet(
        @SerializedName("title") val title: String?,
    )

    /** Where the event stands; null for an ordinary planned event. */
    enum class Status {
        CANCELED,
        REQUEST_FROM_PATIENT,
        REQUEST_TO_PATIENT,
        REQUIRED_PAYMENT,
        PAYMENT_ERROR,
        FALSE_POSITIVE,
    }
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
