package me.ondoc.platform.config

/** An insurance action button the config shows; the code names no entry yet. */
enum class InsuranceButton
