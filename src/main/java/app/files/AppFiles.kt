/*
 * AppFiles under app.files, the same type as utils.AppFiles.
 */
package app.files

typealias AppFiles = utils.AppFiles
