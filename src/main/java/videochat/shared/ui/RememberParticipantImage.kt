package videochat.shared.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import me.ondoc.data.models.HumanGender
import uikit.R as UikitR
import videochat.shared.R
import xi0.Doctor

/**
 * The join screen's picture of whom the call is with: a group conference's placeholder, else the
 * doctor's by gender (the consultation model names no photo, so [baseUrl] gives no address).
 */
@Composable
fun rememberParticipantImage(baseUrl: String, isConference: Boolean, doctor: Doctor?): ParticipantImageUiModel =
    remember(baseUrl, isConference, doctor) {
        val placeholder = when {
            isConference -> R.drawable.ic_participant_placeholder
            doctor?.gender == HumanGender.Female -> UikitR.drawable.uikit_ic_doctor_female
            doctor?.gender == HumanGender.Male -> UikitR.drawable.uikit_ic_doctor_male
            else -> UikitR.drawable.uikit_ic_doctor_no_gender
        }
        ParticipantImageUiModel(null, placeholder)
    }
