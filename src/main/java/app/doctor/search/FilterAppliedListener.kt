package app.doctor.search

/** The filters applied on the doctor filter, as the found doctors' store names them. */
typealias FilterAppliedListener = OnFilterApplied
