/*
 * Gives four types from other packages names in this package.
 */
package app.common

typealias BaseItemAdapter<T, VH> = base.BaseAdapter<T, VH>
typealias LocaleProvider = locale.LocaleProvider
typealias PluralsRes = resources.PluralsRes
typealias StringRes = resources.StringRes
