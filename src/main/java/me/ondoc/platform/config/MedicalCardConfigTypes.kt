package me.ondoc.platform.config

import me.ondoc.data.models.MedRecordType

/** A section of the medical card that the config can show, allow adding to, or open to comments. */
enum class MedicalCardConfigTypes(private val medRecordType: MedRecordType) {
    Allergies(MedRecordType.ALLERGY),
    Analyzes(MedRecordType.ANALYSIS),
    ClinicNotes(MedRecordType.CLINIC_NOTE),
    Consultations(MedRecordType.CONSULTATION),
    Dental(MedRecordType.DENTAL_CHECKUP),
    Examinations(MedRecordType.EXAMINATION),
    Notes(MedRecordType.PERSONAL_NOTE),
    Vaccinations(MedRecordType.VACCINATION);

    /** The kind of record this section lists. */
    fun toMedRecordType(): MedRecordType = medRecordType

    companion object {
        /** The section that lists [type]; null for a kind no section lists (ALL, UNKNOWN). */
        fun toGarneZoConfigType(type: MedRecordType): MedicalCardConfigTypes? = entries.firstOrNull { it.medRecordType == type }
    }
}
