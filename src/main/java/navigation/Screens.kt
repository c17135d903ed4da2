package navigation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Arguments of the legacy screens. */
object Screens {
    object Main {
        object PinCode {
            /** Why the PIN screen is open: to get in, to set a PIN up, or to change or remove it. */
            sealed interface Mode : Parcelable {
                @Parcelize
                data object Unlock : Mode

                @Parcelize
                data object Setup : Mode

                @Parcelize
                data object Manage : Mode
            }
        }
    }
}
