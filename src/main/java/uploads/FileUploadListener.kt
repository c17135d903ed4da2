/*
 * Exposes fileupload's upload listener type under the uploads package.
 */
package uploads

typealias FileUploadListener = fileupload.FileUploadListener
