package me.ondoc.platform.config

/** A monitored health indicator type the config enables; the code names no entry yet. */
enum class MonitoringTypes
