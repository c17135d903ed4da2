/*
 * Callbacks for the two source connection choices, each given the record type.
 */
package app.consultation.edit

import me.ondoc.data.models.MedRecordType

interface SourceConnectionListener {

    fun onNewConnectionSelected(type: MedRecordType)

    fun onExistingConnectionSelected(type: MedRecordType)
}
