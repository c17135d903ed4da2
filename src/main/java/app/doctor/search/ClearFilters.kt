/*
 * Memberless singleton FiltersStore.FiltersEvent, carrying no data beyond its identity.
 */
package app.doctor.search

object ClearFilters : FiltersStore.FiltersEvent
