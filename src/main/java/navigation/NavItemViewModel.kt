package navigation

/** A nav menu's row, as the menu's presenter names it. */
typealias NavItemViewModel = NavItem
