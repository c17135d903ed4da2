/*
 * Sends each Action to analytics.Analytics, using the action class's simple name as the event name
 * and a property map built for each kind of action.
 */
package tracking

import analytics.Analytics
import app.analytics.EntryPoint
import app.analytics.PreviousScreen

/** Reports what the patient did on a screen to the app's analytics. */
class AnalyticsTracker {

    /**
     * For example, OpenClinic(5) is tracked as "OpenClinic" with {"clinic id": 5}; orEmpty gives
     * an empty name to a class that has none.
     */
    fun track(action: Action) = Analytics.track(action::class.simpleName.orEmpty(), action.properties())

    sealed interface Action {
        data class LinkToClinic(val entryPoint: EntryPoint, val previousScreen: PreviousScreen) : Action

        data class OpenClinic(val clinicId: Long) : Action

        data class OpenSyneTec(val clinicId: Long) : Action

        data object OpenChats : Action

        data class OpenDoctor(val doctorId: Long) : Action

        /** The files [ids] of a chat, opened at [selectedId]. */
        class OpenFiles(val selectedId: Long, val ids: LongArray) : Action

        data object FeatureAnnouncement : Action
    }

    /**
     * The when is exhaustive over the sealed Action, so a new action does not compile until it
     * gets a branch here.
     */
    private fun Action.properties(): Map<String, Any?> = when (this) {
        is Action.LinkToClinic -> mapOf("entry point" to entryPoint, "previous screen" to previousScreen)
        is Action.OpenClinic -> mapOf("clinic id" to clinicId)
        is Action.OpenSyneTec -> mapOf("clinic id" to clinicId)
        is Action.OpenDoctor -> mapOf("doctor id" to doctorId)
        is Action.OpenFiles -> mapOf("file id" to selectedId, "files" to ids.size)
        // These two actions carry no data and send no properties.
        Action.OpenChats, Action.FeatureAnnouncement -> emptyMap()
    }
}
