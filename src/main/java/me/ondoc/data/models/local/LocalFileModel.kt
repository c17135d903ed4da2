package me.ondoc.data.models.local

import java.io.Serializable
import me.ondoc.data.models.FileModel

/** A file attached to a record being edited; [type] "image" for a picture. */
data class LocalFileModel(val id: Long, val url: String?, val thumbnailUrl: String?, val type: String? = null) : Serializable {
    constructor(file: FileModel) : this(file.id, file.url, file.thumbnailUrl, file.type)
}
