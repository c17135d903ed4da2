package me.ondoc.data.models

import io.realm.RealmObject

/** What the patient may do with a medical card record. */
open class MedRecordAccessModel : RealmObject() {
    open var isCanEdit: Boolean = false
    open var isCanComment: Boolean = false
}
