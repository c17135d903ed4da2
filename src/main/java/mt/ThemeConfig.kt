/*
 * Makes uikit's ThemeConfig importable from the mt package.
 */
package mt

typealias ThemeConfig = uikit.ThemeConfig
