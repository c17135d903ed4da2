/*
 * Documents entry for users without EMC. It points to the custom documents list screen.
 */
package app.navigation.items

import app.resources.DrawableRes
import app.resources.NavItemIds
import config.EmcAvailability
import navkeys.NavKey
import me.ondoc.patient.core.navigation.Destination.CustomDestination
import screens.ScreenRegistry
import uikit.StringRes

object DocumentsNavItem : NavItem {
    override val navItemId = NavItemIds.nav_item_docs
    override val titleRes = StringRes.documents
    override val iconRes = DrawableRes.ic_nav_docs
    /**
     * This is evaluated once, when the object is first initialised, so later changes in EMC
     * availability are not seen. It is the negation of the same check that
     * EmcDocumentsNavItem.isSupported uses.
     */
    override val isSupported = !EmcAvailability.isEmcAvailable()
    override val destinationOrNull = CustomDestination.OtherCustoms.Documents.DocumentsList
    override val navType: NavKey = NavKey.Custom.Documents
    /**
     * The key is built from the runtime class of destinationOrNull, so it always has the same type
     * as the destination.
     */
    override val destinationKey = ScreenRegistry(destinationOrNull::class)
}
