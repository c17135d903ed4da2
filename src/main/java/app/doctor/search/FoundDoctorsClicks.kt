package app.doctor.search

import app.appointment.AppointmentType

/** A quick filter's appointment type tapped: it is asked for, or no longer. */
data class ApplyClicked(val type: AppointmentType) : DoctorSearchStore.Action

/** A found doctor's card tapped: the doctor's profile opens. */
data class DoctorDetailsClick(val item: SearchItem.DoctorItem) : DoctorSearchStore.Action

/** A found doctor's appointment button tapped: booking with the doctor starts. */
data class ContactClick(val item: SearchItem.DoctorItem) : DoctorSearchStore.Action

/** A found doctor's favourite mark tapped. */
data class FavoriteClick(val item: SearchItem.DoctorItem) : DoctorSearchStore.Action
