package me.ondoc.data.models.local

import java.io.Serializable
import me.ondoc.data.models.ToothModel

/** A tooth as an editor holds it; [id] is -1 for a tooth the server does not know yet. */
data class LocalToothModel(
    var id: Long = -1L,
    var number: Long = 0,
    var state: String? = null,
    var beforeTreatment: String? = null,
    var afterTreatment: String? = null,
) : Serializable {

    /** Drops what was recorded of the tooth; its number stays. */
    fun clean() {
        state = null
        beforeTreatment = null
        afterTreatment = null
    }

    fun isEmpty(): Boolean = state.isNullOrEmpty() && beforeTreatment.isNullOrEmpty() && afterTreatment.isNullOrEmpty()

    companion object {
        fun from(tooth: ToothModel): LocalToothModel =
            LocalToothModel(tooth.id, tooth.number, tooth.state, tooth.beforeTreatment, tooth.afterTreatment)
    }
}
