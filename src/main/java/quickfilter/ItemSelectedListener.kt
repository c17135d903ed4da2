package quickfilter

/** Receives the id of a row chosen, under the name the clinics overview gives the role. */
typealias ItemSelectedListener = recycler.AdapterCallbacks<Long>
