package events.models

import com.google.gson.annotations.SerializedName

/** A new event or the changes to one: the patient's own event with an optional reminder. */
data class EventRequest(
    @SerializedName("title") val title: String,
    @SerializedName("startDate") val startDate: Long,
    @SerializedName("endDate") val endDate: Long?,
    @SerializedName("description") val description: String?,
    /** Reminders, minutes before the start. */
    @SerializedName("notifications") val notifications: List<Int>? = null,
    @SerializedName("repeatUnit") val repeatUnit: String? = null,
    @SerializedName("repeatCount") val repeatCount: Int? = null,
    /** The place, as the place search found it. */
    @SerializedName("address") val address: String? = null,
    @SerializedName("latitude") val latitude: Double? = null,
    @SerializedName("longitude") val longitude: Double? = null,
    /** The ids of the files uploaded for the event (pictures first, then documents). */
    @SerializedName("fileIds") val fileIds: List<Long>? = null,
)

/** The reminder times of an event, in minutes before its start. */
data class EventNotificationsRequest(
    @SerializedName("notifications") val notifications: List<Int>,
)

/** Whether the patient may open the event. */
data class EventAccess(
    @SerializedName("hasAccess") val hasAccess: Boolean,
)
