package me.ondoc.patient.data.models

import me.ondoc.data.models.ClinicModel
import me.ondoc.data.models.DoctorModel
import me.ondoc.data.models.FileModel

/** The address of the file's small copy; the file's own address when it has none. */
fun getThumbUri(file: FileModel): String? = file.thumbUrl ?: file.url

@JvmName("thumbUriOf")
fun FileModel.getThumbUri(): String? = getThumbUri(this)

/** The clinic's logo, small. */
fun ClinicModel.getThumbUri(): String? = logo?.let(::getThumbUri)

/** The doctor's photo, small. */
fun DoctorModel.getThumbUri(): String? = photo?.let(::getThumbUri)
