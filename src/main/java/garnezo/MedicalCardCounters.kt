package garnezo

/** New records of the medical card per kind; a kind the server leaves out is null. */
data class MedicalCardCounters(
    val allergies: Int? = null,
    val analyzes: Int? = null,
    val consultations: Int? = null,
    val dental: Int? = null,
    val examinations: Int? = null,
    val vaccinations: Int? = null,
    val clinicNotes: Int? = null,
    val treatmentPlans: Int = 0,
    val medicines: Int = 0,
)
