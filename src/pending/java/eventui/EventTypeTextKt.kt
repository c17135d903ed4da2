package eventui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import eventstate.EventTypeState
import resources.StringRes

/**
 * Each branch wraps its stringResource lookup in its own composer.U/O pair, and every branch uses
 * a distinct key.
 */
fun deriveEventTypeText(type: EventTypeState, composer: Composer, i: Int): String {
    composer.U(1857997857)
    if (isTraceInProgress()) {
        traceEventStart(1857997857, i, -1, "me.ondoc.patient.features.events.shared.ui.state.ext.deriveEventTypeText (deriveEventTypeText.kt:8)")
    }

    // The when is exhaustive, so adding an EventTypeState requires a text mapping here.
    val text = when (type) {
        EventTypeState.Chat -> {
            composer.U(-489660332)
            val stringValue = stringResource(StringRes.event_type_chat, composer, 0)
            composer.O()

            stringValue
        }
        EventTypeState.Diagnostic -> {
            composer.U(-489657809)
            val stringValue = stringResource(StringRes.diagnostic, composer, 0)
            composer.O()

            stringValue
        }
        EventTypeState.PersonalNotification -> {
            composer.U(-489655494)
            val stringValue = stringResource(StringRes.personal_notification, composer, 0)
            composer.O()

            stringValue
        }
        // Video reads consultations_video rather than an event_type_ string.
        EventTypeState.Video -> {
            composer.U(-489652936)
            val stringValue = stringResource(StringRes.consultations_video, composer, 0)
            composer.O()

            stringValue
        }
        EventTypeState.Visit -> {
            composer.U(-489650443)
            val stringValue = stringResource(StringRes.event_type_visit, composer, 0)
            composer.O()

            stringValue
        }
    }

    if (isTraceInProgress()) {
        traceEventEnd()
    }
    composer.O()

    return text
}
