package branding

/** The title of the health screen (a string resource). */
data class TitleHealth(val title: Int)

/** The small icon of the app's notifications (a drawable resource). */
data class NotificationLogo(val logo: Int)
