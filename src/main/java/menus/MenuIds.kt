/*
 * Makes the ui package's MenuIds importable from menus.
 */
package menus

typealias MenuIds = ui.MenuIds
