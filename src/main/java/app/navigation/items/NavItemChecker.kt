/*
 * Declares checks for whether a nav item, or a legacy screen given by its Long id, is enabled.
 */
package app.navigation.items

interface NavItemChecker {
    fun isNavItemEnabled(navItem: NavItem): Boolean
    fun isLegacyScreenEnabled(legacyScreenId: Long): Boolean
}
