package app.doctor.schedule

import clinic.ClinicModel
import doctorsearch.model.DateFilter
import java.time.ZoneId
import java.time.ZonedDateTime

/** The day of the filter in [zoneId]: now today, now tomorrow, or the day picked. */
fun DateFilter.Day.atZone(zoneId: ZoneId): ZonedDateTime = when (this) {
    is DateFilter.Day.Today -> ZonedDateTime.now(zoneId)
    is DateFilter.Day.Tomorrow -> ZonedDateTime.now(zoneId).plusDays(1)
    is DateFilter.Day.Custom -> date.withZoneSameInstant(zoneId)
}

/** A clinic's network: its group, whose name is the network's brand. */
internal class ClinicNetwork(val brand: Brand?) {
    class Brand(val name: String?)
}

internal val ClinicModel.network: ClinicNetwork?
    get() = clinicGroup?.let { ClinicNetwork(ClinicNetwork.Brand(it.name)) }
