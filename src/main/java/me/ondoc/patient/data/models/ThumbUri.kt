package me.ondoc.patient.data.models

import me.ondoc.data.models.ImageModel

/** The small copy of the image, or the full picture when there is no small copy. */
fun ImageModel.getThumbUri(): String? = thumb ?: original
