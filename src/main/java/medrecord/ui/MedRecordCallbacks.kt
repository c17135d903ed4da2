package medrecord.ui

import listeners.AddCallbacks
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.local.LocalGarneZoRecordModel
import recycler.AdapterCallbacks

/**
 * Implementers override only the events they handle; the rest do nothing.
 */
interface MedRecordCallbacks : AdapterCallbacks<Long>, AddCallbacks {
    override fun onAddRequested() {
        // by default not supported
    }

    fun onRecordDeleteRequested(model: LocalGarneZoRecordModel) {
        // by default not supported
    }

    fun onRecordClicked(medicalDataId: Long, recordId: Long, medRecordType: MedRecordType) {
        // by default not supported
    }
}
