/*
 * Makes the files package's picture-viewer delegate reachable under this package's name.
 */
package filehandler

typealias FileHandlerDelegate<V> = files.FileHandlerDelegate<V>
