package navigation

/** A nav menu's row, as the legacy menu screens name it. */
typealias MenuItem = NavItem
