package me.ondoc.patient.ui.screens.monitoring.indicators.weight

import android.os.Parcelable
import io.realm.RealmObject
import kotlinx.parcelize.Parcelize
import me.ondoc.data.models.VeltaRoModel
import me.ondoc.data.models.VeltaRoRealmCompanionObject
import me.ondoc.data.models.VeltaRoRealmObject
import me.ondoc.data.models.VeltaRoWrapperType

/**
 * A weight the patient recorded, kept on the device: the values themselves are the "list" rows;
 * the "chart" rows are copies of the values of the period shown, rebuilt by [WeightPresenter].
 */
open class WeightModel : RealmObject(), VeltaRoRealmObject {
    override var id: Long = -1
    override var creationTime: String? = null
    override var value: Double? = null
    override var sortTime: Long = 0
    override var viewType: String = VeltaRoWrapperType.LIST.toType()

    companion object : VeltaRoRealmCompanionObject<WeightModel> {
        override val clazz: Class<WeightModel> = WeightModel::class.java
    }
}

/** A weight being added or edited, kept across the screen's recreation. */
@Parcelize
class LocalWeightModel(
    override var id: Long = -1,
    override var creationTime: String? = null,
    override var value: Double? = null,
    override var sortTime: Long = 0,
    override var viewType: String = VeltaRoWrapperType.LIST.toType(),
) : VeltaRoModel, Parcelable
