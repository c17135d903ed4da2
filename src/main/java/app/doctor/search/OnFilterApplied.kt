/*
 * Carries the primary and secondary filter lists being applied. DoctorFilterStore sends one on
 * apply, and currentFilterState builds one to derive the list params. Two events are equal when
 * both of their lists are equal.
 */
package app.doctor.search

import filters.PrimaryFiltersListState
import filters.SecondaryFiltersListState

class OnFilterApplied(
    val primaryFiltersListState: PrimaryFiltersListState,
    val secondaryFiltersListState: SecondaryFiltersListState
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnFilterApplied) return false

        if (primaryFiltersListState != other.primaryFiltersListState) return false
        if (secondaryFiltersListState != other.secondaryFiltersListState) return false

        return true
    }

    /**
     * Mixes both list hashes with the 31 multiplier, which keeps this consistent with equals.
     */
    override fun hashCode(): Int {
        var result = primaryFiltersListState.hashCode()
        result = 31 * result + secondaryFiltersListState.hashCode()
        return result
    }

    override fun toString(): String {
        return "OnFilterApplied(primaryFiltersListState=$primaryFiltersListState, secondaryFiltersListState=$secondaryFiltersListState)"
    }
}
