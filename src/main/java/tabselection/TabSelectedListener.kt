/*
 * Gives this package the tab listener whose three callbacks do nothing.
 */
package tabselection

typealias TabSelectedListener = tablisteners.TabSelectedListener
