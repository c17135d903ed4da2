package me.ondoc.data.models.filters

import java.io.Serializable

/** A search's filter, handed to its filter screen and back as an extra. */
interface FilterNewModel : Serializable

/** The services a clinic is searched by. */
enum class FeatureType { HOUSE_CALL, ONLINE }

/** When a clinic is searched to work: round the clock, or now. */
@Suppress("EnumEntryName")
enum class WorkingType { all_day, now }

/**
 * The clinic search's filter: the [city] (id, name, its subways count), the medical [directions]
 * (id, name), the [subways] near the clinic, the patients it takes (adults, or children of
 * [childAge]), its [workingType] and [featureType], and whether only clinics [isNearby] count.
 */
data class ClinicsFilterNewModel(
    val city: Triple<Long, String, Int>? = null,
    val directions: List<Pair<Long, String>> = emptyList(),
    val subways: List<Pair<Long, String>> = emptyList(),
    val isAdult: Boolean = false,
    val childAge: Int? = null,
    val workingType: WorkingType? = null,
    val featureType: FeatureType? = null,
    val isNearby: Boolean = false,
) : FilterNewModel {

    /** Whether anything narrows the search beyond the city. */
    val isOn: Boolean
        get() = directions.isNotEmpty() || subways.isNotEmpty() || isAdult || childAge != null ||
            workingType != null || featureType != null || isNearby
}

/**
 * A search's filter as the search screens edit it: the [type] searched, the typed [query] or the
 * picked [specialization], whether only what is [isNearby] the device's [coords] counts, else the
 * [city] (id, name, its subways count) and its [subways], and the insurance program ([programId],
 * -1 for none).
 */
abstract class SearchFilterModel : FilterNewModel {
    abstract var type: String
    abstract var query: String
    abstract var specialization: SpecializationGroup
    abstract var isNearby: Boolean
    abstract var coords: Pair<Double, Double>
    abstract var city: Triple<Long, String, Int>
    abstract var subways: ArrayList<Pair<Long, String>>
    abstract var programId: Long
}

/** The names of a filter's subways, as its filter screen lists them. */
fun SearchFilterModel.getSubwaysViewModel(): List<String> = subways.map { it.second }
