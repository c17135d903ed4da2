/*
 * Renders the pre-join and post-session screen of a video consultation or group conference, and
 * defines sample clinic and appointment values whose positional arguments must follow the
 * constructor order of their models. The caller passes a ReadinessState, which sets the button
 * label, the explanatory message and whether a countdown appears. The isConference flag swaps the
 * doctor's name for a group title and drops the specialties line. Everything is handed to
 * JoinScreenLayout, with the column of texts as its content.
 */
package ff0

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ef0.JoinScreenLayout
import gf0.CountdownState
import gf0.ReadinessState
import java.time.ZonedDateTime
import me.ondoc.data.models.Currency
import me.ondoc.data.models.HumanGender
import me.ondoc.data.models.NameFormat
import mt.R
import app.ui.compose.currentLocale
import oi0.AppointmentModel
import oi0.AppointmentStatus
import oi0.ConsultationType
import videochat.shared.ui.rememberParticipantImage
import ut.EventColors
import ut.eventTextStyle
import ut.textColor
import xi0.ClinicModel
import xi0.Doctor
import xi0.DrabeBexSpecialization
import xi0.toHumanName

val previewClinic = ClinicModel(
    1,
    null, null, null,
    "clinic",
    null,
    listOf(),
    null, null, null, null, null, null,
    true, true,
    null, null,
    true,
    null, null, null, null, null, null, null, null, null, null, null, null, null, null,
    null,
)

/**
 * Sample confirmed and paid video appointment built on previewClinic. Both timestamps are taken
 * once, when the file-level values are first initialized.
 */
val previewConsultation = AppointmentModel(
    1,
    null,
    ZonedDateTime.now(),
    ZonedDateTime.now(),
    false,
    ConsultationType.VIDEO,
    Doctor(
        1,
        "Иван",
        "Петров",
        "Сергеевич",
        HumanGender.Male,
        null,
        listOf(
            DrabeBexSpecialization(1, "Гастроэнтеролог", "gastroman", false, null),
            DrabeBexSpecialization(2, "Терапевт", "terapevt", false, null),
        ),
        true,
        null,
        listOf(),
    ),
    previewClinic,
    AppointmentStatus.CONFIRMED,
    AppointmentModel.PaymentStatus.SUCCESS,
    false, false, false, false, false, false,
    null, null,
    listOf(),
    null, null,
    Currency.RUB,
    null, null, null, null,
    listOf(),
    true,
    AppointmentModel.AccessType.FULL,
    null, null,
    listOf(AppointmentModel.Product.VIDEO),
    listOf(),
)

@Composable
internal fun ReadyState(
    readiness: ReadinessState,
    baseUrl: String,
    event: AppointmentModel,
    onBtnClick: () -> Unit,
    onSettingsBtnClick: () -> Unit,
    isConference: Boolean,
) {
    val locale = currentLocale()
    val doctor = event.doctor

    // Uses the full-name format for the current locale, and is recomputed only when the doctor
    // instance changes.
    val doctorName = remember(doctor) {
        toHumanName(event.doctor)
            .nameFormatted(NameFormat.FullName, locale)
    }
    val userData = rememberParticipantImage(baseUrl, isConference, event.doctor)
    // A conference shows a shared title, because there is no single doctor to name.
    val title = if (isConference) {
        stringResource(R.string.videochat_group_conference)
    } else {
        doctorName
    }
    // For example, two specializations give "Гастроэнтеролог, Терапевт". With no doctor or no
    // specializations the result is null or blank, and blank becomes null, so the layout gets no
    // description.
    val specialties = if (!isConference) {
        event.doctor?.specializations?.joinToString(", ", transform = { it.name })
            .takeUnless { it.isNullOrBlank() }
    } else {
        null
    }
    // Settings are not offered once the session has finished
    JoinScreenLayout(userData = userData, doctorName = title, description = specialties, btnText = stringResource(
        when (readiness) {
            is ReadinessState.Awaiting -> R.string.start_consultation
            // Awaiting is matched by type because it carries a countdown. Paused and Finished are
            // compared as single objects.
            ReadinessState.Paused -> R.string.consultation_continue
            ReadinessState.Finished -> R.string.videochat_to_main_screen
        }
    ), onBtnClick = onBtnClick, onSettingsBtnClick = if (readiness != ReadinessState.Finished) onSettingsBtnClick else null) {
        // The content gets 16dp side padding, 32dp top padding and 16dp between items.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.0.dp)
                .padding(top = 32.0.dp),
            verticalArrangement = Arrangement.spacedBy(16.0.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A countdown exists only while awaiting, so it is read only in that case.
            val isWaiting = readiness is ReadinessState.Awaiting

            @StringRes
            val messageRes = when (readiness) {
                is ReadinessState.Awaiting -> R.string.video_session_await_hint
                // Paused and Finished each pick conference or consultation wording.
                ReadinessState.Paused -> if (isConference) {
                    R.string.videochat_paused
                } else {
                    R.string.consultation_paused
                }
                ReadinessState.Finished -> if (isConference) {
                    R.string.videochat_finished
                } else {
                    R.string.consultation_finished
                }
            }
            // Each paragraph of the message is shown as a separate text
            stringResource(messageRes).split("\n\n")
                .filter { it.isNotEmpty() }
                .forEach {
                    // Empty pieces are dropped, so "A\n\n\n\nB" splits into "A", "" and "B" and
                    // shows two texts.
                    Text(it, textAlign = TextAlign.Center, style = eventTextStyle(EventColors.Default))
                }
            if (isWaiting) {
                // While Running, timeLeft fills the format string, drawn in the accent colour.
                when (val countdownState = readiness.countdown) {
                    is CountdownState.Running -> {
                        Text(
                            text = stringResource(R.string.videochat_countdown, countdownState.timeLeft),
                            style = eventTextStyle(
                                EventColors.Default,
                                theme.EventColors.Accent.textColor(),
                            )
                        )
                    }
                    // When idle, no countdown text is shown.
                    CountdownState.Idle -> Unit
                }
            }
        }
    }
}
