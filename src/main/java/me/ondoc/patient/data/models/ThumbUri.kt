package me.ondoc.patient.data.models

import me.ondoc.data.models.FileModel

/** The small copy of the image, or the full picture when there is no small copy. */
fun FileModel.getThumbUri(): String? = thumbnailUrl ?: url

/** The full file, or its small copy when the full one has no address. */
fun FileModel.getOriginalUri(): String? = url ?: thumbnailUrl
