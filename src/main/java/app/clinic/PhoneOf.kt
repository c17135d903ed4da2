package app.clinic

import app.format.formatPhone
import clinic.ClinicModel2

/** The clinic's phone as it is dialled and shown; none when the clinic has none. */
fun ClinicModel2.phoneOf(): String? = phone?.let(::formatPhone)
