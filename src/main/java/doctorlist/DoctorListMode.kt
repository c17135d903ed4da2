package doctorlist

/** The found doctors' list mode, as the doctor search's module names it under this package. */
typealias DoctorListMode = app.doctor.search.model.DoctorListMode
