/*
 * Lets this package refer to the files package's screen interface.
 */
package filehandler

typealias FileHandlerView = files.FileHandlerView
