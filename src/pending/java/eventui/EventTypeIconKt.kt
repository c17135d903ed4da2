package eventui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import eventstate.EventKindState
import resources.DrawableRes

/**
 * Returns a drawable resource id. No branch calls the composer, so only the outer U/O pair and the
 * trace wrap the lookup.
 */
fun deriveEventTypeIcon(kind: EventKindState, composer: Composer, i: Int): Int {
    composer.U(-1343671596)
    if (isTraceInProgress()) {
        traceEventStart(-1343671596, i, -1, "me.ondoc.patient.features.events.shared.ui.state.ext.deriveEventTypeIcon (deriveEventTypeIcon.kt:7)")
    }

    // The when is exhaustive over EventKindState, so adding a kind requires an icon here.
    val icon = when (kind) {
        EventKindState.Chat -> DrawableRes.uikit_ic_chat
        EventKindState.Diagnostic -> DrawableRes.ic_diagnostic
        EventKindState.Time -> DrawableRes.uikit_ic_time
        EventKindState.VideoConsultation -> DrawableRes.uikit_ic_video_consultation
        EventKindState.Clinic -> DrawableRes.ic_clinic
    }

    if (isTraceInProgress()) {
        traceEventEnd()
    }
    composer.O()

    return icon
}
