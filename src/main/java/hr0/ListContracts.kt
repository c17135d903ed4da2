/*
 * Gives the mvp list data source and list view contracts names in this package.
 */
package hr0

typealias ListDataSource<T, V> = mvp.ListDataSource<T, V>

typealias ListView<T> = mvp.ListView<T>
