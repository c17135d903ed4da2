/*
 * View actions to show a record's type and to toggle editing and commenting.
 */
package garnezo

import me.ondoc.data.models.MedRecordType

interface MedRecordActions {

    fun showMedRecordType(medRecordType: MedRecordType, medicalDataId: Long)

    fun setEditEnabled(canEdit: Boolean)

    fun setCommentEnabled(canComment: Boolean)
}
