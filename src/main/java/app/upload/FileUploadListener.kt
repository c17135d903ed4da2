/*
 * Lets app.upload code name fileupload's FileUploadListener without importing it.
 */
package app.upload

typealias FileUploadListener = fileupload.FileUploadListener
