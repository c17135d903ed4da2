package app.confirmation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** How a confirmation screen confirms; a screen's mode travels in its arguments. */
sealed interface ConfirmationMode : Parcelable {

    /** The code that signs the document [documentId] of [sourceId]. */
    @Parcelize
    data class ByDocument(val sourceId: Long, val documentId: Long) : ConfirmationMode

    /** The code sent to the account's email or phone on a sign-in or a registration. */
    sealed interface SignByEmailOrPhone : ConfirmationMode {
        @Parcelize
        data object Login : SignByEmailOrPhone

        @Parcelize
        data object Registration : SignByEmailOrPhone
    }
}
