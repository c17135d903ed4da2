/*
 * Documents entry for users with EMC available. It shares the plain documents title and icon but
 * opens the EMC documents screen.
 */
package app.navigation.items

import app.resources.DrawableRes
import app.resources.NavItemIds
import config.EmcAvailability
import navkeys.NavKey
import me.ondoc.patient.core.navigation.Destination.CustomDestination
import screens.ScreenRegistry
import uikit.StringRes

object EmcDocumentsNavItem : NavItem {
    override val navItemId = NavItemIds.nav_item_emc_signed_docs
    override val titleRes = StringRes.documents
    override val iconRes: Int = DrawableRes.ic_nav_docs
    /**
     * This is read once at object initialisation. DocumentsNavItem uses the negated form of the
     * same check.
     */
    override val isSupported = EmcAvailability.isEmcAvailable()
    override val destinationOrNull = CustomDestination.Emc.EmcDocuments.Documents
    override val navType = NavKey.Custom.EmcDocuments
    override val destinationKey = ScreenRegistry(destinationOrNull::class)
}
