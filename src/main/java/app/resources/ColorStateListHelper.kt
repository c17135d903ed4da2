/*
 * Makes the colors package's ColorStateListHelper usable under app.resources.
 */
package app.resources

typealias ColorStateListHelper = colors.ColorStateListHelper
