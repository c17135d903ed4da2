package model

/** A metro station near a clinic, with its line's colour (ARGB). */
data class ClinicSubway(val name: String, val color: Long?)
