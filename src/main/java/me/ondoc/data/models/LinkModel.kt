package me.ondoc.data.models

/** A link a record names: its address, with the title and description shown for it. */
data class LinkModel(val id: Long, val title: String?, val url: String?, val description: String?)
