/*
 * Gives ds0 the files package's source, source dialog and source listener.
 */
package ds0

typealias FileSource = files.FileSource

typealias FileSourceDialog = files.FileSourceDialog

typealias FileSourceListener = files.FileSourceListener
