package me.ondoc.patient.data.models

import me.ondoc.data.models.ClinicModel
import me.ondoc.data.models.DoctorModel
import me.ondoc.data.models.FileModel

/** The address of the file's small copy ([FileModel.getThumbUri] called as a function). */
fun getThumbUri(file: FileModel): String? = file.getThumbUri()

/** The clinic's logo, small. */
fun ClinicModel.getThumbUri(): String? = logo?.getThumbUri()

/** The doctor's photo, small. */
fun DoctorModel.getThumbUri(): String? = photo?.getThumbUri()

/** A chat message author's picture, small. */
fun me.ondoc.data.models.AuthorModel.getThumbUri(): String? = avatar?.getThumbUri()
