/*
 * Turns quick filter tags and their selected flags into triples of tag, string resource and flag,
 * leaving out the online consultation tag.
 */
package app.valvino

import res.StringRes

object QuickFilterMapper {

    fun isOnlineConsultationTag(tag: String): Boolean {
        return tag == "search_filter_tag::online_consultation"
    }

    // Online consultation is not shown among the quick filters
    fun mapQuickFilters(quickFilters: List<Pair<String, Boolean>>): List<Triple<String, Int, Boolean>> {
        // Filtering first keeps the online consultation tag from reaching the else branch, which
        // would throw.
        val filteredFilters = quickFilters.filter { !isOnlineConsultationTag(it.first) }
        return filteredFilters.map {
            // Any tag other than the three below throws, so a new quick filter tag needs its own
            // branch here.
            val res = when (it.first) {
                "search_filter_tag::nearby" -> StringRes.filter_nearby
                "search_filter_tag::home_call" -> StringRes.filter_clinic_services_home_call
                "search_filter_tag::round_the_clock" -> StringRes.quick_filter_round_the_clock_short
                else -> throw IllegalArgumentException("Unknown filter tag: ${it.first}")
            }
            Triple(it.first, res, it.second)
        }
    }

}
