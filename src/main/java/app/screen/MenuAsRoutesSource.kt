/*
 * Lets app.screen code use navstate.MenuAsRoutesSource by this name.
 */
package app.screen

typealias MenuAsRoutesSource = navstate.MenuAsRoutesSource
