// Stands in for the monitoring log entry of the Mindbox SDK (cloud.mindbox:mobile-sdk, not served);
// the code reads only its time text, through the minified getter c().
package cloud.mindbox.mobile_sdk.monitoring.data.room.entities

class MonitoringEntity(private val time: String) {
    fun c(): String = time
}
