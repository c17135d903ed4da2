package me.ondoc.data.models

/** A program's option as the server sends it: how many times it may be used ([limit], null without a limit) and has been ([used]). */
data class SelroTixProgramOptionWithLimitModel(
    val id: Long,
    val name: String?,
    val limit: Int?,
    val used: Int,
)
