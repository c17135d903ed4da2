/*
 * Turns each flow event into an Analytics.track call with its own event name and parameter map.
 * The company selection event is not tracked; instead it launches the clinic adding activity
 * through the event's launcher.
 */
package routing

import analytics.Analytics

/** Reports a flow's steps to the app's analytics and opens the screens they lead to. */
class AnalyticsTrackerImpl : AnalyticsTracker {
    /**
     * The when is exhaustive over the sealed Event, so a new event kind won't compile here until
     * it gets a branch.
     */
    override fun track(event: AnalyticsTracker.Event) = when (event) {
        is AnalyticsTracker.Event.Navigate -> Analytics.track("Navigate", mapOf("direct" to event.direct, "deepLink" to event.deepLink))
        is AnalyticsTracker.Event.DoctorOpened -> Analytics.track("Doctor opened", mapOf("doctor id" to event.doctorId))
        is AnalyticsTracker.Event.ClinicOpened -> Analytics.track("Clinic opened", mapOf("clinic id" to event.clinicId))
        is AnalyticsTracker.Event.ChatRoomOpened -> Analytics.track("Chat room opened", mapOf("room id" to event.roomId, "source" to event.source))
        is AnalyticsTracker.Event.OpenCompanySelection ->
            event.launcher.launch(android.content.Intent(event.context, me.ondoc.patient.ui.screens.clinics.editing.AddClinicActivity::class.java))
    }
}
