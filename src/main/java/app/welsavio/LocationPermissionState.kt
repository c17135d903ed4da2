package app.welsavio

/** Whether a search screen has still to tell why it asks for the location; an answer to the ask settles it. */
class LocationPermissionState(var shouldShowLocationRationale: Boolean = true)

/** The search screens' one such state. */
val locationPermissionState = LocationPermissionState()
