package me.ondoc.data.models

/** A file stored on the server (a picture here): its address and its small copy's. */
data class FileModel(
    val url: String?,
    val thumbnailUrl: String?,
)
