/*
 * Makes the files package's FileRecyclerAdapter usable from ds0 under the same name.
 */
package ds0

typealias FileRecyclerAdapter = files.FileRecyclerAdapter
