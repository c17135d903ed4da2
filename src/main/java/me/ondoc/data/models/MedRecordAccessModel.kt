package me.ondoc.data.models

import io.realm.RealmObject

/** What the patient may do with a medical card record. */
open class MedRecordAccessModel : RealmObject() {
    /** The record's id; the server's answer has none, the caller sets it. */
    open var id: Long = -1
    open var isCanEdit: Boolean = false
    open var isCanComment: Boolean = false
}
