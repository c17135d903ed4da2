package app.booking.mapping

import android.os.Parcelable

/**
 * One row of the selection list, holding either a clinic or an aggregated service.
 */
sealed class SelectItem {
    data class ClinicItem(val clinic: xi0.Clinic) : SelectItem()

    data class ServiceItem(val services: ServiceChoice) : SelectItem()
}

/**
 * A service as the list shows and applies it: its [name], its [price] (the flow's
 * `appointment.Price` or the second opinion's `money.Price`) and [slots], what the choice is found
 * by: the flow's service itself, or the second opinion's service items.
 */
data class ServiceChoice(val name: String, val price: Parcelable, val slots: List<Parcelable>)
