/*
 * Exposes mvp.ListDataSource under package data, with type parameters T and V kept in order.
 */
package data

typealias ListDataSource<T, V> = mvp.ListDataSource<T, V>
