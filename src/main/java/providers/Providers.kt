package providers

import models.format

/** The event's clinic and doctor as the feed's provider mapper reads them. */
typealias ClinicModel = appointments.AppointmentModel.Clinic

typealias Doctor = appointments.AppointmentModel.Doctor

/** The full address of a server path (a logo), null without one. */
fun String?.toUrl(baseUrl: String): String? = events.FeedFile(this).format(baseUrl)
