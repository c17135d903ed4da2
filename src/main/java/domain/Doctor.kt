package domain

import doctors.DoctorCatalog

/** A doctor with a name and avatar, as the doctor rows show them. */
typealias Doctor = DoctorCatalog.DoctorCatalogEntry.DoctorInfo
