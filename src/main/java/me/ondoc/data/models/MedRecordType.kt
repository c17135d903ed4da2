package me.ondoc.data.models

/**
 * A kind of medical card record, with the name the server gives it. The server lists only the
 * kinds marked [isServerType]; ALL and UNKNOWN are the app's own.
 */
enum class MedRecordType(val medRecordServerSideType: String, val isServerType: Boolean = true) {
    ALL("all", false),
    UNKNOWN("unknown", false),
    CONSULTATION("consultation"),
    EXAMINATION("examination"),
    ANALYSIS("analysis"),
    PERSONAL_NOTE("note"),
    CLINIC_NOTE("clinic_note"),
    ALLERGY("allergy"),
    VACCINATION("vaccination"),
    DENTAL_CHECKUP("dental_checkup"),
    TREATMENT_PLAN("treatment_plan"),
    MEDICINE("medicine");

    companion object {
        /** The kind the server names [type], UNKNOWN for a name it does not know. */
        fun fromServerType(type: String?): MedRecordType = entries.firstOrNull { it.medRecordServerSideType == type } ?: UNKNOWN

        /** The kind at [ordinal], UNKNOWN for one out of range. */
        fun fromOrdinal(ordinal: Int): MedRecordType = entries.getOrElse(ordinal) { UNKNOWN }
    }
}
