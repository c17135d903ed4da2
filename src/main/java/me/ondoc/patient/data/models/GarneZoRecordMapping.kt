/*
 * Maps a stored record into its row model, turning the server's type string into a MedRecordType.
 */
package me.ondoc.patient.data.models

import me.ondoc.data.models.GarneZoRecordModel
import me.ondoc.data.models.MedRecordType
import me.ondoc.patient.data.models.vm.GarneZoRecordViewModel

fun GarneZoRecordModel.toViewModel(): GarneZoRecordViewModel =
    GarneZoRecordViewModel(id, medicalDataId, MedRecordType.fromServerType(type), title, creationTime, isRead)
