package eventui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import eventstate.EventDateState
import resources.ColorRes

/**
 * Maps a date state to its list label and color. Today and Yesterday are green, and every other
 * state is black.
 */
fun deriveEventDateListUi(state: EventDateState, composer: Composer, i: Int): EventDateListUi {
    composer.U(686687154)
    if (isTraceInProgress()) {
        traceEventStart(686687154, i, -1, "me.ondoc.patient.features.events.shared.ui.state.ext.deriveEventDateListUi (deriveEventDateListUi.kt:8)")
    }

    val ui = when (state) {
        is EventDateState.Plain, is EventDateState.DateAtTime, is EventDateState.Tomorrow -> {
            composer.U(1549333989)
            // i and 14 keeps only bits 1–3 of i (14 = 0b1110), so i = 0b10111 passes 6. The Today
            // and Yesterday branches pass 0 instead.
            val listUi = EventDateListUi(
                text = deriveEventDateText(state, composer, i and 14),
                textColor = ColorRes.uikit_black,
            )
            composer.O()

            listUi
        }
        is EventDateState.Today -> {
            composer.U(1549338117)
            val listUi = EventDateListUi(
                text = deriveEventDateText(state, composer, 0),
                textColor = ColorRes.uikit_green,
            )
            composer.O()

            listUi
        }
        is EventDateState.Yesterday -> {
            composer.U(1549342373)
            val listUi = EventDateListUi(
                text = deriveEventDateText(state, composer, 0),
                textColor = ColorRes.uikit_green,
            )
            composer.O()

            listUi
        }
    }

    // The trace end and the closing composer.O run in the reverse order of the opening U and trace
    // start at the top.
    if (isTraceInProgress()) {
        traceEventEnd()
    }
    composer.O()

    return ui
}
