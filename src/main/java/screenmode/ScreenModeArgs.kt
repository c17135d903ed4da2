/*
 * Parcelable screen arguments carrying a confirmation mode and a title resource id.
 */
package screenmode

import android.os.Parcelable
import app.confirmation.ConfirmationMode

interface ScreenModeArgs : Parcelable {
    val mode: ConfirmationMode
    val titleResId: Int
}
