package app.doctor.search.filter

/** The found doctors' mini filter, under the name the found doctors' screen imports. */
typealias MiniFilterState = filters.MiniFilterState
