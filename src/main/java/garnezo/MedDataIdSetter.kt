/*
 * Receives the medical data id a presenter works on.
 */
package garnezo

interface MedDataIdSetter {

    fun setMedicalDataId(medicalDataId: Long)
}
