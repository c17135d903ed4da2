/*
 * Turns an event date state into the text and color of a list row. The text always comes from
 * deriveEventDateText, and only the color depends on the state's case.
 */
package eventui

import androidx.compose.runtime.Composable
import eventstate.EventDateState
import resources.ColorRes

@Composable
fun deriveEventDateListUi(state: EventDateState): EventDateListUi {
    val ui = when (state) {
        is EventDateState.Plain, is EventDateState.DateAtTime, is EventDateState.Tomorrow, EventDateState.Hidden -> {
            EventDateListUi(
                text = deriveEventDateText(state),
                textColor = ColorRes.uikit_black,
            )
        }
        is EventDateState.Today -> {
            EventDateListUi(
                text = deriveEventDateText(state),
                textColor = ColorRes.uikit_green,
            )
        }
        is EventDateState.Yesterday -> {
            EventDateListUi(
                text = deriveEventDateText(state),
                textColor = ColorRes.uikit_green,
            )
        }
    }

    return ui
}
