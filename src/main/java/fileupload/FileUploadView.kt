/*
 * Lets views name the upload listener as their view interface.
 */
package fileupload

typealias FileUploadView = FileUploadListener
