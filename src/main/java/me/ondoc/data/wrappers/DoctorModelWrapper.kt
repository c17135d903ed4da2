package me.ondoc.data.wrappers

import me.ondoc.data.models.DoctorModel

/** A row of a doctors list: the doctor's [id] and the doctor, when loaded. */
class DoctorModelWrapper(val id: Long, val model: DoctorModel?)
