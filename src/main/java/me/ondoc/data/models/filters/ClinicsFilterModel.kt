package me.ondoc.data.models.filters

import me.ondoc.data.models.getEmptyCityTriple

/** When the clinics searched for work: any time, round the clock, or open now. */
enum class ClinicSchedule { WHATEVER, ROUND_THE_CLOCK, OPENED_NOW }

/**
 * The older clinic search's filter (the complex search's), handed to its filter screen as an extra:
 * the search filter's fields, the patients the clinic takes ([withAdults], children of [childAge]),
 * its [schedule], its services ([homeCall], [emergencyRoom]), a chat consultation ([withChat]) and
 * the cashback offer ([cashback]).
 */
data class ClinicsFilterModel(
    override var type: String = "clinic",
    override var query: String = "",
    override var specialization: SpecializationGroup = SpecializationGroup("", "", emptyList()),
    override var isNearby: Boolean = false,
    override var coords: Pair<Double, Double> = 0.0 to 0.0,
    override var city: Triple<Long, String, Int> = getEmptyCityTriple(),
    override var subways: ArrayList<Pair<Long, String>> = ArrayList(),
    override var programId: Long = -1L,
    var withAdults: Boolean = false,
    var childAge: Int? = null,
    var schedule: ClinicSchedule = ClinicSchedule.WHATEVER,
    var homeCall: Boolean = false,
    var emergencyRoom: Boolean = false,
    var withChat: Boolean = false,
    var cashback: Boolean = false,
) : SearchFilterModel()
