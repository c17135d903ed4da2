/*
 * Memberless singleton FiltersStore.FiltersEvent; being an object, it compares equal everywhere.
 */
package app.doctor.search

object CloseFilters : FiltersStore.FiltersEvent
