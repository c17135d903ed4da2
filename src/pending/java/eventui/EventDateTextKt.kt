package eventui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import eventstate.EventDateState
import resources.StringRes

/**
 * Every branch opens and closes its own composer.U/O pair, even when nothing is read inside it, as
 * for Plain.
 */
fun deriveEventDateText(state: EventDateState, composer: Composer, i: Int): String {
    composer.U(1848577039)
    if (isTraceInProgress()) {
        traceEventStart(1848577039, i, -1, "me.ondoc.patient.features.events.shared.ui.state.ext.deriveEventDateText (deriveEventDateText.kt:8)")
    }

    val text = when (state) {
        is EventDateState.Plain -> {
            composer.U(1465096223)
            composer.O()

            // Plain text is returned as stored, with no resource lookup.
            state.value
        }
        is EventDateState.DateAtTime -> {
            composer.U(1465097351)
            val stringValue = stringResource(StringRes.at, arrayOf(state.date, state.time), composer, 0)
            composer.O()

            stringValue
        }
        is EventDateState.Today -> {
            composer.U(-1826548531)
            composer.U(1465100035)
            // The time fills the today_at format argument. A null time falls back to the bare
            // today string.
            val time = state.time?.let { time ->
                val stringValue = stringResource(StringRes.today_at, arrayOf(time), composer, 0)

                stringValue
            }
            composer.O()

            // The fallback lookup runs after the inner O, so it sits outside the inner pair but
            // inside the outer one.
            val text = time ?: stringResource(StringRes.today, composer, 0)
            composer.O()

            text
        }
        is EventDateState.Tomorrow -> {
            composer.U(-1826396569)
            composer.U(1465104934)
            val time = state.time?.let { time ->
                val stringValue = stringResource(StringRes.tommorow_at, arrayOf(time), composer, 0)

                stringValue
            }
            composer.O()

            val text = time ?: stringResource(StringRes.tommorow, composer, 0)
            composer.O()

            text
        }
        is EventDateState.Yesterday -> {
            composer.U(-1826236268)
            composer.U(1465110104)
            val time = state.time?.let { time ->
                composer.U(1465110780)
                // Unlike Today and Tomorrow, the time is not a format argument here. It is
                // appended after the yesterday_at text and one space, so time "09:30" yields that
                // text followed by " 09:30".
                val stringValue = StringBuilder().apply {
                    append(stringResource(StringRes.yesterday_at, composer, 0), " ", time)
                }.toString()
                composer.O()

                stringValue
            }
            composer.O()

            val text = time ?: stringResource(StringRes.yesterday, composer, 0)
            composer.O()

            text
        }
    }


    if (isTraceInProgress()) {
        traceEventEnd()
    }
    composer.O()

    return text
}
