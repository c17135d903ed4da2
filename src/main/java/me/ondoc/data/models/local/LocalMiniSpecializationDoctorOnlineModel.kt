package me.ondoc.data.models.local

import java.io.Serializable

/** A specialization of the doctors on duty online, as the specialization picker lists it. */
data class LocalMiniSpecializationDoctorOnlineModel(val id: Long, val name: String) : Serializable
