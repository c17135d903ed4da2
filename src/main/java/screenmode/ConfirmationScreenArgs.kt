package screenmode

import app.confirmation.ConfirmationMode
import kotlinx.parcelize.Parcelize

/** A code screen's arguments: how it confirms, and its title. */
@Parcelize
data class ConfirmationScreenArgs(override val mode: ConfirmationMode, override val titleResId: Int) : ScreenModeArgs
