package me.ondoc.platform.config

/** A quick filter of clinic search, enabled when a clinic search filter of the same name is configured; the code names no entry yet. */
enum class ClinicQuickFilters
