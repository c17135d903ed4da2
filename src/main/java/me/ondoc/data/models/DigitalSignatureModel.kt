package me.ondoc.data.models

import io.realm.RealmObject

/** A record's digital signature: the signature file and the signed document. */
open class DigitalSignatureModel : RealmObject() {
    open var id: Long = -1
    open var documentId: Long? = null
    open var signerName: String? = null
    /** Whether the record is signed; a signed record's [file] is the signed document. */
    open var isSigned: Boolean = false
    open var file: FileModel? = null
}
