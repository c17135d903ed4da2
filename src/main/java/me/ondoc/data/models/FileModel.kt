package me.ondoc.data.models

import io.realm.RealmObject

/** A file kept on the server (a photo, a logo): its address and the address of its small copy. */
open class FileModel : RealmObject() {
    open var url: String? = null

    open var thumbUrl: String? = null
}
