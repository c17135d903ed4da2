/*
 * Describes the analysis-status menu entry, which has an id, a title and an icon but no route.
 * Both destinationOrNull and destinationKey are null, and navType is a Custom key rather than a
 * Legacy one.
 */
package app.navigation.items

import app.resources.NavItemIcons
import app.resources.NavItemIds
import core.Strings
import me.ondoc.patient.core.navigation.Destination
import navkeys.NavKey

object AnalysisStatusNavItem : NavItem {

    override val navItemId: Long = NavItemIds.nav_item_analysis_status

    override val titleRes: Int = Strings.analysis_readiness

    override val iconRes: Int = NavItemIcons.ic_analysis_status

    override val titleResOrNull: Int? = titleRes

    override val isSupported: Boolean = true

    override val navType: NavKey.Custom.AnalysisStatus = NavKey.Custom.AnalysisStatus

    override val destinationOrNull: Destination?
        get() = null

    override val destinationKey: Nothing? = null
}
