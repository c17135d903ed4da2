package me.ondoc.data.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.u_2
import io.realm.v_2

/** How a program is sold online, kept under the program's id: the offer's title, price and currency. */
open class ProgramSaleSettingsModel : RealmObject(), v_2 {
    @PrimaryKey
    override var id: Long = 0

    var onlineTitle: String = ""

    var onlinePrice: Double = 0.0

    var currency: String? = null

    companion object : u_2<ProgramSaleSettingsModel> {
        override val clazz: Class<ProgramSaleSettingsModel> = ProgramSaleSettingsModel::class.java
    }
}
