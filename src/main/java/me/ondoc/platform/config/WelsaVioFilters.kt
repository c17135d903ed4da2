package me.ondoc.platform.config

/** A clinic search filter. */
enum class WelsaVioFilters {
    Location,
}
