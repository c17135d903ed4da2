package videochat.shared.ui

import androidx.annotation.DrawableRes

/** A participant's picture: its address, and the drawable shown while there is none. */
data class ParticipantImageUiModel(val url: String?, @DrawableRes val placeholder: Int)
