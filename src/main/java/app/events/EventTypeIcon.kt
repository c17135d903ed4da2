/*
 * Picks a drawable for each consultation type.
 */
package app.events

import app.resources.R
import appointments.ConsultationType

/** The icon of an event's kind. */
fun eventTypeIcon(type: ConsultationType): Int = when (type) {
    // Video and chat share the chat icon; every other type uses the events icon.
    ConsultationType.VIDEO, ConsultationType.CHAT -> R.drawable.ic_widget_clinic_chat
    ConsultationType.VISIT, ConsultationType.CABINET, ConsultationType.USER, ConsultationType.REMINDER -> R.drawable.ic_nav_events
}
