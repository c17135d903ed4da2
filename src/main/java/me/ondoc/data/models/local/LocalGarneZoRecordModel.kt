package me.ondoc.data.models.local

import java.io.Serializable
import me.ondoc.data.models.GarneZoRecordModel

/** A medical card record connected to the record being edited. */
data class LocalGarneZoRecordModel(val id: Long, val medicalDataId: Long, val type: String?, val title: String?) : Serializable {
    constructor(model: GarneZoRecordModel) : this(model.id, model.medicalDataId, model.type, model.title)
}
