/*
 * Describes the analyses-list menu entry, linking its id, title and icon to the AnalyzesList
 * destination through the NavItem contract.
 */
package app.navigation.items

import app.resources.NavItemIcons
import app.resources.NavItemIds
import core.Strings
import me.ondoc.patient.core.navigation.Destination
import screens.ScreenRegistry
import navkeys.NavKey

object AnalyzesNavItem : NavItem {
    override val navItemId: Long = NavItemIds.nav_item_analyzes

    override val titleRes: Int = Strings.nav_item_analyzes

    override val iconRes: Int = NavItemIcons.ic_analyzes

    override val isSupported: Boolean = true

    override val navType: NavKey.Legacy.Analyzes = NavKey.Legacy.Analyzes

    override val destinationOrNull: Destination.Analyzes.AnalyzesList
        get() = Destination.Analyzes.AnalyzesList

    override val destinationKey: ScreenRegistry = ScreenRegistry(Destination.Analyzes.AnalyzesList::class)
}
