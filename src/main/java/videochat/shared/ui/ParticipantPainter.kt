/*
 * Builds the avatar image model, a URL plus a drawable shown as the placeholder. The typed variant
 * picks that drawable from the participant type, and for doctors also from their gender.
 */
package videochat.shared.ui

import androidx.compose.runtime.Composable
import me.ondoc.data.models.HumanGender
import uikit.R as UikitR
import videochat.shared.R
import app.call.events.ParticipantType

@Composable
fun participantImageUiModel(url: String?, placeholder: Int): ParticipantImageUiModel =
    ParticipantImageUiModel(url, placeholder)

@Composable
fun typedParticipantImageUiModel(url: String?, type: ParticipantType): ParticipantImageUiModel {
    // A doctor with a null gender gets the no-gender doctor icon. Guests get this module's own
    // placeholder, and patients get a uikit icon.
    val placeholder = when (type) {
        is ParticipantType.Doctor -> when (type.gender) {
            HumanGender.Female -> UikitR.drawable.uikit_ic_doctor_female
            HumanGender.Male -> UikitR.drawable.uikit_ic_doctor_male
            null -> UikitR.drawable.uikit_ic_doctor_no_gender
        }

        ParticipantType.Guest -> R.drawable.ic_participant_placeholder
        ParticipantType.Patient -> UikitR.drawable.ic_ava_other
    }
    return participantImageUiModel(url, placeholder)
}
