/*
 * Shows linked records, with a flag for whether connections are available.
 */
package garnezo

import me.ondoc.data.models.local.LocalGarneZoRecordModel

interface ConnectionsView {

    fun showConnections(isAvailable: Boolean, connections: List<LocalGarneZoRecordModel>)
}
