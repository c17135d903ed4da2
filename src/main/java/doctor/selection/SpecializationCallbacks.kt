package doctor.selection

import recycler.AdapterCallbacks

/**
 * Callbacks typed to id/name pairs, matching the adapter's holders.
 */
interface SpecializationCallbacks: AdapterCallbacks<Pair<Long, String>>
