package settings

import java.util.TimeZone
import me.ondoc.data.models.response.TimeZoneServerResponseModel
import org.koin.core.context.GlobalContext
import storage.KeyValueStorage

/** The device's offset from UTC now, in minutes. */
fun getUtcOffset(): Int = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60_000

/** The time zone the server last set for the device, kept on the device. */
object TimeZoneSettings {
    fun save(model: TimeZoneServerResponseModel) {
        val storage = GlobalContext.get().get<KeyValueStorage>()
        storage.putLong("timeZone.id", model.id)
        storage.putString("timeZone.serverName", model.serverName)
    }
}
