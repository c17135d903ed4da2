/*
 * FileHandlerView under app.files, the same type as files.FileHandlerView.
 */
package app.files

typealias FileHandlerView = files.FileHandlerView
