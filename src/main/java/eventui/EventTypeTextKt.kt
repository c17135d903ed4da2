/*
 * Resolves the localized label for an event type by reading one string resource per type. It must
 * run inside a composition, because stringResource is composable.
 */
package eventui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import eventstate.EventTypeState
import resources.StringRes

/**
 * The type line of an event.
 */
@Composable
fun deriveEventTypeText(type: EventTypeState): String {
    // The when has no else, so each new type needs its own label here.
    val text = when (type) {
        EventTypeState.Chat -> stringResource(StringRes.event_type_chat)
        EventTypeState.Diagnostic -> stringResource(StringRes.diagnostic)
        EventTypeState.PersonalNotification -> stringResource(StringRes.personal_notification)
        EventTypeState.Video -> stringResource(StringRes.consultations_video)
        EventTypeState.Visit -> stringResource(StringRes.event_type_visit)
    }

    return text
}
