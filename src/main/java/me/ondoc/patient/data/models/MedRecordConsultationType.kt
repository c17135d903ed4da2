package me.ondoc.patient.data.models

import android.content.Context
import android.graphics.drawable.Drawable
import app.R

/** The kind of a medical card record's appointment, as the server names it. */
enum class MedRecordConsultationType(private val type: String, private val nameRes: Int) {
    VISIT("visit", R.string.consultation_type_visit),
    CONSULTATION("consultation", R.string.consultation_type_consultation),
    EXAMINATION("examination", R.string.consultation_type_examination),
    ANALYSIS("analysis", R.string.consultation_type_analysis),
    NOTE("note", R.string.consultation_type_note);

    fun toType(): String = type

    fun getNameType(context: Context): String = context.getString(nameRes)

    /** The app's resources hold no icon per kind: the title stands alone. */
    fun getIcon(context: Context): Drawable? = null

    companion object {
        /** An unknown or missing type is a visit. */
        fun fromType(type: String?): MedRecordConsultationType = entries.firstOrNull { it.type == type } ?: VISIT
    }
}
