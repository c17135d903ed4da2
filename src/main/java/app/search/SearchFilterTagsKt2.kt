/*
 * Chainable setters that store search filter values in a HashMap under fixed tag keys and return
 * the same map.
 */
package app.search

import me.ondoc.data.models.filters.SpecializationGroup

fun HashMap<String, Any>.putIsMedSearch(value: Boolean): HashMap<String, Any> {
    put("search_filter_tag::isMedSearch", value); return this;
}
fun HashMap<String, Any>.putProgramId(value: Long): HashMap<String, Any> {
    put("search_filter_tag::programId", value); return this;
}
fun HashMap<String, Any>.putSpecialization(value: SpecializationGroup): HashMap<String, Any> {
    put("search_filter_tag::specialization", value); return this;
}
fun HashMap<String, Any>.putSpecializationTriple(value: Triple<Long, String, List<String>>): HashMap<String, Any> {
    // Both specialization setters write the same key, so the later call wins. The group's first
    // argument is the list's first string, or an empty string if the list is empty. The Long is
    // not stored.
    put("search_filter_tag::specialization", SpecializationGroup(value.third.getOrNull(0) ?: "", value.second, value.third)); return this;
}
