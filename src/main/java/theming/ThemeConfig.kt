/*
 * Lets theming code refer to uikit.ThemeConfig under the same name.
 */
package theming

typealias ThemeConfig = uikit.ThemeConfig
