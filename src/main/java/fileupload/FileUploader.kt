package fileupload

/** The uploader `attachedfiles`' reducer names here. */
typealias FileUploader = uploads.FileUploader
