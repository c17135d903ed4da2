/*
 * Closed set of parcelable singleton flow kinds, so a when over FlowType can be exhaustive.
 */
package app.flow

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface FlowType : Parcelable {
    @Parcelize
    data object BelsaTra : android.os.Parcelable, app.flow.FlowType

    @Parcelize
    data object AppointmentBooking : android.os.Parcelable, app.flow.FlowType
}
