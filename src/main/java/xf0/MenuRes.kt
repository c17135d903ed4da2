package xf0

/** The app's menus by name (src/main/res). */
typealias MenuResIds = R.menu

/** The app's layouts by name, under the name the record editors import. */
typealias LayoutResIds = R.layout
