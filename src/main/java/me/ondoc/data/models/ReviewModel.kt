package me.ondoc.data.models

import io.realm.RealmObject
import io.realm.u_2
import io.realm.v_2

/** A review of a doctor kept on the device, by the doctor's [id], until it is sent. */
open class ReviewModel : RealmObject(), v_2 {
    override var id: Long = 0

    companion object : u_2<ReviewModel> {
        override val clazz: Class<ReviewModel> = ReviewModel::class.java
    }
}
