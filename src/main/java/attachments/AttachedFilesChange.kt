/*
 * Lets this package use the model's attached files change type under the same name.
 */
package attachments

typealias AttachedFilesChange = model.AttachedFilesChange
