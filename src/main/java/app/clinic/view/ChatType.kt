/*
 * Parcelable chat kind: either a normal chat with a room id, or the single third-party chat.
 */
package app.clinic.view

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface ChatType : Parcelable {

    @Parcelize
    data class NormalChat(val roomId: Long) : ChatType

    @Parcelize
    data object ThirdPartyChat : ChatType

}
