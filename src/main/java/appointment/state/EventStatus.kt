/*
 * Parcelable closed set of event states: awaiting confirmation or confirmed.
 */
package appointment.state

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class EventStatus : Parcelable {

    @Parcelize
    data object AwaitingConfirmation : EventStatus()

    @Parcelize
    data object Confirmed : EventStatus()
}
