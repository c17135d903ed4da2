/*
 * Reports a selected med record, with whether comments are allowed, or an add request.
 */
package medrecord.ui

import me.ondoc.data.models.MedRecordType

interface MedRecordListener {

    fun onRecordSelected(
        medicalDataId: Long,
        type: MedRecordType,
        canComment: Boolean,
    )
    fun onRecordAddRequested(medicalDataId: Long, type: MedRecordType)
}
