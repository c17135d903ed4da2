/*
 * Receives the id of deleted medical data.
 */
package garnezo

interface MedDataDeleteListener {

    fun onMedDataDeleted(medicalDataId: Long)
}
