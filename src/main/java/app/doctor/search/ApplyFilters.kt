/*
 * Memberless singleton FiltersStore.FiltersEvent; each use is one shared instance.
 */
package app.doctor.search

object ApplyFilters : FiltersStore.FiltersEvent
