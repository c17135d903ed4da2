package me.ondoc.patient.data.models

import android.content.Context
import garnezo.R
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.local.LocalGarneZoRecordModel

/** The connected record's title as its row shows it; an untitled one shows its kind. */
fun LocalGarneZoRecordModel.getUiTitle(context: Context): String =
    title ?: context.getString(R.string.med_record_untitled, type.orEmpty())

/** The text of the button that adds a record of this kind. */
fun MedRecordType.getAddNewTitle(context: Context): String = context.getString(
    if (this == MedRecordType.TREATMENT_PLAN) R.string.med_record_add_treatment_plan else R.string.med_record_add
)
