package app.confirmation

import android.os.Parcelable

/** How a confirmation screen confirms; a screen's mode travels in its arguments. */
sealed interface ConfirmationMode : Parcelable
