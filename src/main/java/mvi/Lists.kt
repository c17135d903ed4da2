package mvi

import app.doctor.search.DoctorSearchItem

/** The list with the row of [item]'s doctor replaced by [item]. */
fun List<DoctorSearchItem>.replaceItem(item: DoctorSearchItem.SpecificDoctor): List<DoctorSearchItem> =
    map { if (it is DoctorSearchItem.SpecificDoctor && it.doctorId == item.doctorId) item else it }
