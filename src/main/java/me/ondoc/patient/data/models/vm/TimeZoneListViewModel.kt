package me.ondoc.patient.data.models.vm

/** A time zone as the lists show it: its name, its offset from UTC, and the name the server keeps. */
class TimeZoneListViewModel(
    val id: Long = 0,
    val name: String? = null,
    val serverName: String? = null,
    val offsetLabel: String? = null,
)
