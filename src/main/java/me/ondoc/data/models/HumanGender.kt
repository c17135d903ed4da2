package me.ondoc.data.models

/** A person's gender, where known. */
enum class HumanGender { Female, Male }
