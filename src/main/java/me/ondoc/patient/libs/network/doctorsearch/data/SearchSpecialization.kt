package me.ondoc.patient.libs.network.doctorsearch.data

/** A specialization as the doctor search's endpoint sends it: its [icon] is a path on the server. */
data class SearchSpecialization(val id: Long, val name: String, val icon: String?)
