package states

import appointments.AppointmentModel
import eventkinds.toEventKindState

/** The feed mapper's name for [toEventKindState]. */
fun AppointmentModel.toEventState() = toEventKindState()
