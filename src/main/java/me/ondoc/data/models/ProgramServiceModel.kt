package me.ondoc.data.models

import com.google.gson.annotations.SerializedName

/** A service a program includes: its [title] and how much of it ([description]). */
class ProgramServiceModel(
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
)
