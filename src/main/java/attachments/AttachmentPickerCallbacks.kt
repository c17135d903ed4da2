/*
 * Names the picker's image result callbacks AttachmentPickerCallbacks within this package.
 */
package attachments

typealias AttachmentPickerCallbacks = app.attachments2.ImageResultCallbacks
