package commonui

/** The app's layouts and menus, imported here under these names. */
typealias CommonLayouts = R.layout

typealias CommonMenus = R.menu
