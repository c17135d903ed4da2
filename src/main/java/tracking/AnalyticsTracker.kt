package tracking

import analytics.Analytics
import app.analytics.EntryPoint
import app.analytics.PreviousScreen

/** Reports what the patient did on a screen to the app's analytics. */
class AnalyticsTracker {

    fun track(action: Action) = Analytics.track(action::class.simpleName.orEmpty(), action.properties())

    sealed interface Action {
        data class LinkToClinic(val entryPoint: EntryPoint, val previousScreen: PreviousScreen) : Action

        data class OpenClinic(val clinicId: Long) : Action

        data class OpenSyneTec(val clinicId: Long) : Action

        data object OpenChats : Action

        data object FeatureAnnouncement : Action
    }

    private fun Action.properties(): Map<String, Any?> = when (this) {
        is Action.LinkToClinic -> mapOf("entry point" to entryPoint, "previous screen" to previousScreen)
        is Action.OpenClinic -> mapOf("clinic id" to clinicId)
        is Action.OpenSyneTec -> mapOf("clinic id" to clinicId)
        Action.OpenChats, Action.FeatureAnnouncement -> emptyMap()
    }
}
