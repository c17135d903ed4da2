package me.ondoc.data.models

import io.realm.RealmObject

/** A blood pressure the patient recorded, kept on the device: [value] the upper, [valueBottom] the lower. */
open class PressureModel : RealmObject(), VeltaRoRealmObject {
    override var id: Long = -1
    override var creationTime: String? = null
    override var value: Double? = null
    open var valueBottom: Double? = null
    override var sortTime: Long = 0
    override var viewType: String = VeltaRoWrapperType.LIST.toType()

    companion object : VeltaRoRealmCompanionObject<PressureModel> {
        override val clazz: Class<PressureModel> = PressureModel::class.java
    }
}
