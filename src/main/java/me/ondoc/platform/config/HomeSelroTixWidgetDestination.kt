package me.ondoc.platform.config

/** Where the online doctors widget on the home screen leads. */
enum class HomeSelroTixWidgetDestination {
    Telemed,
    OnlineDoctors,
}
