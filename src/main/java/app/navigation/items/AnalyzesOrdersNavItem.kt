/*
 * Describes the analysis-orders menu entry, linking its id, title, short title and icon to the
 * OrdersList destination.
 */
package app.navigation.items

import app.resources.NavItemIds
import core.Drawables
import core.Strings
import me.ondoc.patient.core.navigation.Destination
import screens.ScreenRegistry
import navkeys.NavKey

object AnalyzesOrdersNavItem : NavItem {
    override val navItemId: Long = NavItemIds.nav_item_analyzes_order

    override val titleRes: Int = Strings.nav_analyzes_showcase_orders

    /**
     * Overrides the interface default, which would fall back to titleRes, so a separate shorter
     * label is used.
     */
    override val shortTitleRes: Int
        get() = Strings.nav_analyzes_showcase_orders_short

    override val iconRes: Int = Drawables.ic_orders_analyzes

    override val isSupported: Boolean = true

    override val navType: NavKey.Legacy.AnalyzesOrders = NavKey.Legacy.AnalyzesOrders

    override val destinationOrNull: Destination.Analyzes.OrdersList
        get() = Destination.Analyzes.OrdersList

    /**
     * Wraps the class of the same destination that destinationOrNull returns; change both together
     * to keep them pointing at one screen.
     */
    override val destinationKey: ScreenRegistry = ScreenRegistry(Destination.Analyzes.OrdersList::class)
}
