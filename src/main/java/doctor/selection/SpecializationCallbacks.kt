package doctor.selection

import recycler.AdapterCallbacks

/**
 * Callbacks typed to id/name pairs, matching the adapter's holders.
 */
interface SpecializationCallbacks: AdapterCallbacks<Pair<Long, String>> {
    /** A specialization was picked; by default it goes on as the picked item. */
    fun onSpecializationSelected(model: Pair<Long, String>) = onItemSelected(model)
}
