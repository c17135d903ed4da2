package me.ondoc.platform.config

/** An extra field of the patient profile; the code names no entry yet. */
enum class ProfileAdditionalField
