/*
 * FileHandlerView under app.filehandler, the same type as files.FileHandlerView.
 */
package app.filehandler

typealias FileHandlerView = files.FileHandlerView
