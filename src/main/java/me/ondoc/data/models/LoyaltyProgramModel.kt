package me.ondoc.data.models

/** A loyalty program the patient takes part in; its screens travel by [id] alone. */
data class LoyaltyProgramModel(val id: Long)
