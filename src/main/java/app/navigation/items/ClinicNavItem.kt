/*
 * Navigation entry for clinics. Its title, optional title, destination and registry key all depend
 * on whether the current ClinicSession has exactly one clinic. Each of these is a getter that
 * calls isOnlyOneClinic, so the values follow session changes without the object being rebuilt.
 * The id, icon and navType stay fixed.
 */
package app.navigation.items

import app.resources.NavItemIds
import config.ClinicSession
import navkeys.NavKey
import me.ondoc.patient.core.navigation.Destination
import screens.ScreenRegistry
import uikit.DrawableRes
import uikit.StringRes

object ClinicNavItem : NavItem {
    override val navItemId = NavItemIds.nav_item_clinics
    override val titleRes: Int
        get() = if (isOnlyOneClinic()) StringRes.nav_item_single_clinic else StringRes.nav_item_clinics
    /**
     * This is null for a single clinic, because titleRes has already switched to the single-clinic
     * string. Otherwise it repeats the clinics title.
     */
    override val titleResOrNull: Int?
        get() = if (isOnlyOneClinic()) null else StringRes.nav_item_clinics
    override val iconRes = DrawableRes.uikit_ic_clinics
    override val isSupported = true
    // A user with a single clinic goes straight to that clinic's profile.
    override val destinationOrNull: Destination
        get() = if (isOnlyOneClinic()) Destination.SyneTec(Destination.SyneTec.Mode.Default) else Destination.NorneLin
    override val navType = NavKey.Custom.Clinics
    /**
     * Like the getters above, this re-reads ClinicSession on every access.
     */
    override val destinationKey
        get() = if (isOnlyOneClinic()) ScreenRegistry(Destination.SyneTec::class) else ScreenRegistry(Destination.NorneLin::class)

    /**
     * The session is read at call time, so two calls can return different results if the session
     * changes between them.
     */
    fun isOnlyOneClinic(): Boolean = ClinicSession.current().isOnlyOneClinic
}
