/*
 * Makes menus.MenuRes available under this package, by the same name.
 */
package app.menus

typealias MenuRes = menus.MenuRes
