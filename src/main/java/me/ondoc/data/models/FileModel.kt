package me.ondoc.data.models

/** A file stored on the server (a picture here): its address and its small copy's. */
data class FileModel(
    val url: String?,
    val thumbnailUrl: String?,
    /** The file's id on the server; -1 for a file that has none. */
    val id: Long = -1L,
    /** The file's kind: "image" for a picture. */
    val type: String? = null,
)
