package upload

/** The attachment upload, imported here under this package. */
typealias FileUploadListener = fileupload.FileUploadListener

typealias FileUploadDelegate<V> = fileupload.FileUploadDelegate<V>
