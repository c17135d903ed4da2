/*
 * Builds the localized date line of an event from its date state. It picks a resource string for
 * each case and adds the time when one is given.
 */
package eventui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import eventstate.EventDateState
import resources.StringRes

/**
 * The date line of an event. An event without a date (Hidden) has an empty one.
 */
@Composable
fun deriveEventDateText(state: EventDateState): String {
    val text = when (state) {
        EventDateState.Hidden -> ""
        is EventDateState.Plain -> {
            state.value
        }
        is EventDateState.DateAtTime -> {
            // Both the date and the time are passed as format arguments to the at string.
            stringResource(StringRes.at, state.date, state.time)
        }
        is EventDateState.Today -> {
            // A null time falls back to the plain today string. Otherwise the time fills the
            // today_at format.
            val time = state.time?.let { time ->
                stringResource(StringRes.today_at, time)
            }
            time ?: stringResource(StringRes.today)
        }
        is EventDateState.Tomorrow -> {
            // Tomorrow follows the same rule as today, with its own pair of strings.
            val time = state.time?.let { time ->
                stringResource(StringRes.tommorow_at, time)
            }
            time ?: stringResource(StringRes.tommorow)
        }
        is EventDateState.Yesterday -> {
            // Unlike today and tomorrow, yesterday's time is not formatted into the resource. It
            // is appended after the yesterday_at text, separated by a single space.
            val time = state.time?.let { time ->
                StringBuilder().apply {
                    append(stringResource(StringRes.yesterday_at), " ", time)
                }.toString()
            }
            time ?: stringResource(StringRes.yesterday)
        }
    }

    return text
}
