/*
 * Receives the medical record id a presenter works on.
 */
package garnezo

interface MedRecordIdSetter {

    fun setMedicalRecordId(medicalRecordId: Long)
}
