package me.ondoc.data.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.f_2
import io.realm.u_2
import io.realm.v_2

/** An allergy of the patient's medical card, kept as the server last gave it. */
open class AllergyModel : RealmObject(), v_2, f_2 {

    @PrimaryKey
    override var id: Long = -1

    open var allergen: String? = null

    /** What the allergy causes, in the patient's words. */
    open var state: String? = null

    open var canDelete: Boolean = true

    /** What the patient may do with it. */
    open var access: MedRecordAccessModel? = null

    /** The files attached to it. */
    open var files: List<FileModel>? = null

    companion object : u_2<AllergyModel> {
        override val clazz: Class<AllergyModel> = AllergyModel::class.java
    }
}
