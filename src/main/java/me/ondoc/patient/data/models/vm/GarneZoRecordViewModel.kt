package me.ondoc.patient.data.models.vm

import me.ondoc.data.models.MedRecordType

/** A medical card record as its row shows it. */
data class GarneZoRecordViewModel(
    val id: Long,
    val medicalDataId: Long,
    val type: MedRecordType,
    val title: String?,
    val creationTime: Long,
    val isRead: Boolean,
)
