/*
 * Realm record with an id, a code and a title; the companion exposes its class object through
 * p0_2.
 */
package me.ondoc.data.models

import io.realm.RealmObject
import io.realm.f_2
import io.realm.p0_2
import io.realm.v_2

open class MkbModel : RealmObject(), v_2, f_2 {

    override var id: Long = -1

    open var code: String? = null

    open var title: String? = null

    /**
     * A missing title yields an empty string even when code is set; code "A01" and title "Fever"
     * give "A01: Fever".
     */
    fun getComplexTitle(): String =
        if (title.isNullOrEmpty())
            ""
        else if (code.isNullOrEmpty())
            title.toString()
        else
            code.toString() + ": " + title.toString()

    companion object : p0_2<MkbModel> {
        override val clazz: Class<MkbModel> = MkbModel::class.java
    }
}
