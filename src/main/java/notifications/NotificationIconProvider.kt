package notifications

import branding.NotificationLogo

/** The small icon of the app's notifications: the brand's notification logo. */
class NotificationIconProvider(private val logo: NotificationLogo) {
    fun icon(): Int = logo.logo
}
