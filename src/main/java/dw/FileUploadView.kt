/*
 * Gives dw the fileupload listener under the name FileUploadView.
 */
package dw

typealias FileUploadView = fileupload.FileUploadListener
