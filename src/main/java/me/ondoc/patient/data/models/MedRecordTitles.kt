package me.ondoc.patient.data.models

import android.content.Context
import consultation.R
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.local.LocalGarneZoRecordModel

/** The connected record's title, else the name of its kind. */
fun LocalGarneZoRecordModel.getUiTitle(context: Context): String =
    title?.takeIf { it.isNotEmpty() } ?: context.getString(
        if (MedRecordType.fromServerType(type) == MedRecordType.MEDICINE) R.string.med_record_medicine else R.string.med_record_treatment_plan
    )

/** The label of the "add" item of a connections list of this kind. */
fun MedRecordType.getAddNewTitle(context: Context): String =
    context.getString(if (this == MedRecordType.MEDICINE) R.string.med_record_add_medicine else R.string.med_record_add_treatment_plan)
