package me.ondoc.data.models

/** The name a downloaded copy of the file gets: the last part of its address, else its id. */
fun FileModel.getDownloadFileName(): String =
    (url ?: thumbnailUrl)?.substringAfterLast('/')?.substringBefore('?')?.takeIf(String::isNotEmpty) ?: "file_$id"
