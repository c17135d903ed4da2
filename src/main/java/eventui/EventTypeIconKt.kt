/*
 * Chooses the icon drawable for an event kind, with one icon for each kind.
 */
package eventui

import eventstate.EventKindState
import resources.DrawableRes

/**
 * Returns a drawable resource id.
 */
fun deriveEventTypeIcon(kind: EventKindState): Int {
    // There is no else branch, so adding a kind requires choosing its icon here.
    val icon = when (kind) {
        EventKindState.Chat -> DrawableRes.uikit_ic_chat
        EventKindState.Diagnostic -> DrawableRes.ic_diagnostic
        EventKindState.Time -> DrawableRes.uikit_ic_time
        EventKindState.VideoConsultation -> DrawableRes.uikit_ic_video_consultation
        EventKindState.Clinic -> DrawableRes.ic_clinic
    }

    return icon
}
