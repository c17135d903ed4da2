package doctors

/** A screen about the signed-in patient's profile; it adds no members. */
interface PatientProfileMapper
