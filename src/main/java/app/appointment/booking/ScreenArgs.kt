package app.appointment.booking

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The screen a booking was started from, kept with the flow's start. */
@Parcelize
data class ScreenArgs(val referrerScreen: String) : Parcelable {
    /** The screen named by its destination's route. */
    constructor(destinationRoute: String, vararg none: Unit) : this(destinationRoute)
}
