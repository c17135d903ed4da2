/*
 * The file picking and listing types under app.filesource, each the same type as its files
 * counterpart.
 */
package app.filesource

typealias FileListListener<T> = files.FileListListener<T>

typealias FileRecyclerAdapter = files.FileRecyclerAdapter

typealias FileSource = files.FileSource

typealias FileSourceDialog = files.FileSourceDialog

typealias FileSourceListener = files.FileSourceListener
