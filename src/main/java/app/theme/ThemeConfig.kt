/*
 * Makes uikit's ThemeConfig available in this package under the same name.
 */
package app.theme

typealias ThemeConfig = uikit.ThemeConfig
