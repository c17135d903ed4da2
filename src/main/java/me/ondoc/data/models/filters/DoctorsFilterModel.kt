package me.ondoc.data.models.filters

import me.ondoc.data.models.getEmptyCityTriple

/**
 * The doctor search's filter: the search filter's fields and the consultation kinds the quick
 * filters keep ([appointmentTypes], as the server names them; none keeps every doctor).
 */
data class DoctorsFilterModel(
    override var type: String = "doctor",
    override var query: String = "",
    override var specialization: SpecializationGroup = SpecializationGroup("", "", emptyList()),
    override var isNearby: Boolean = false,
    override var coords: Pair<Double, Double> = 0.0 to 0.0,
    override var city: Triple<Long, String, Int> = getEmptyCityTriple(),
    override var subways: ArrayList<Pair<Long, String>> = ArrayList(),
    override var programId: Long = -1L,
    var appointmentTypes: MutableSet<String> = LinkedHashSet(),
) : SearchFilterModel()
