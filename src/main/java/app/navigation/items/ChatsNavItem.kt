/*
 * Singleton for the chats navigation entry. It holds the menu id, the title and icon resources,
 * and the legacy XML Chats screen that the entry opens. It always reports itself as supported.
 */
package app.navigation.items

import app.resources.DrawableRes
import app.resources.NavItemIds
import navkeys.NavKey
import me.ondoc.patient.core.navigation.Destination.LegacyXmlScreen
import screens.ScreenRegistry
import uikit.StringRes

object ChatsNavItem : NavItem {

    override val navItemId = NavItemIds.nav_item_chats
    override val titleRes = StringRes.nav_item_chat
    override val iconRes = DrawableRes.ic_messages_new
    override val isSupported = true
    override val destinationOrNull = LegacyXmlScreen.Chats
    override val navType = NavKey.Legacy.Chats
    /**
     * The registry key is built from the screen's class, which is the same type as
     * destinationOrNull.
     */
    override val destinationKey = ScreenRegistry(LegacyXmlScreen.Chats::class)
}
