package app.clinic.ui.model

/** Where a clinic's map is shown: on its profile. */
enum class MapMode { Profile }
