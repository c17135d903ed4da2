package events.models

import com.google.gson.annotations.SerializedName

/** A new event or the changes to one: the patient's own event with an optional reminder. */
data class EventRequest(
    @SerializedName("title") val title: String,
    @SerializedName("startDate") val startDate: Long,
    @SerializedName("endDate") val endDate: Long?,
    @SerializedName("description") val description: String?,
)

/** The reminder times of an event, in minutes before its start. */
data class EventNotificationsRequest(
    @SerializedName("notifications") val notifications: List<Int>,
)

/** Whether the patient may open the event. */
data class EventAccess(
    @SerializedName("hasAccess") val hasAccess: Boolean,
)
