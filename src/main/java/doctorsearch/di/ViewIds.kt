package doctorsearch.di

/** The doctor search's view ids by name (src/main/res). */
typealias ViewIds = R.id
