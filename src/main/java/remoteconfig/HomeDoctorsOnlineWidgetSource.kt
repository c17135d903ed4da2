package remoteconfig

/** The server's choice of where the online doctors widget leads; a missing value means Telemed. */
enum class HomeDoctorsOnlineWidgetSource {
    Telemed,
    OnlineDoctors,
}
