/*
 * Receives the medical record type a presenter works with.
 */
package garnezo

import me.ondoc.data.models.MedRecordType

interface MedRecordTypeSetter {

    fun setMedRecordType(type: MedRecordType)
}
