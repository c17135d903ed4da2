/*
 * Makes uikit's theme configuration reachable from the presentation package under its name.
 */
package presentation

typealias ThemeConfig = uikit.ThemeConfig
