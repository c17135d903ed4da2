package app.doctor.search

import app.doctor.search.SearchItem.DoctorItem.ClinicItem
import java.time.ZoneId
import java.time.ZonedDateTime
import me.ondoc.platform.config.JsonConfig

/** The lane's waiting list from its [date] ([waitingListState]), as the doctor schedule names it. */
fun resolveWaitingListState(jsonConfig: JsonConfig, date: ZonedDateTime, currentZoneId: ZoneId): ClinicItem.WaitingListState =
    waitingListState(jsonConfig, date, currentZoneId)
