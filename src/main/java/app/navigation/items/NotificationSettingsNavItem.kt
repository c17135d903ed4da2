/*
 * Describes the notification-settings menu entry, linking its id, title and icon to the patient
 * notification settings destination. The title and the short title are the same resource.
 */
package app.navigation.items

import app.resources.NavItemIds
import core.Drawables
import core.Strings
import me.ondoc.patient.core.navigation.Destination
import screens.ScreenRegistry
import navkeys.NavKey

object NotificationSettingsNavItem : NavItem {
    override val navItemId: Long = NavItemIds.nav_item_notification_settings

    override val titleRes: Int = Strings.notifications

    /**
     * The icon comes from the shared core drawables rather than the nav icon set.
     */
    override val iconRes: Int = Drawables.feed_empty_notification

    override val isSupported: Boolean = true

    override val navType: NavKey.Legacy.NotificationSettings = NavKey.Legacy.NotificationSettings

    override val destinationOrNull: Destination.Settings.PatientNotificationsSettings
        get() = Destination.Settings.PatientNotificationsSettings

    /**
     * Names the same settings class that destinationOrNull returns.
     */
    override val destinationKey: ScreenRegistry =
        ScreenRegistry(Destination.Settings.PatientNotificationsSettings::class)
}
