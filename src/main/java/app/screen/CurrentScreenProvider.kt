/*
 * Lets app.screen code use navstate.CurrentScreenProvider by this name.
 */
package app.screen

typealias CurrentScreenProvider = navstate.CurrentScreenProvider
