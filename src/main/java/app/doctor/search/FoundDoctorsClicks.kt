package app.doctor.search

import app.appointment.AppointmentType

/** A quick filter's appointment type tapped: it is asked for, or no longer. */
data class ApplyClicked(val type: AppointmentType) : DoctorSearchStore.Action

/** A lane's calendar tapped: the booking with the lane's doctor in its clinic starts. */
data class DoctorDetailsClick(val laneCoordinates: LaneCoordinates) : DoctorSearchStore.Action

/** A lane's free time tapped: the booking with the time's doctor starts. */
data class ContactClick(val time: TimelineItem.TimeItem) : DoctorSearchStore.Action

/** A found doctor's favourite mark tapped. */
data class FavoriteClick(val item: SearchItem.DoctorItem) : DoctorSearchStore.Action
