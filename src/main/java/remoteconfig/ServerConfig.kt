package remoteconfig

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import logging.Logger
import me.ondoc.patient.data.RootEndpoints
import me.ondoc.platform.config.JsonConfig
import me.ondoc.platform.config.asDomainModel

/**
 * The settings the server gives the app at its start, read off the main thread; what the answer
 * leaves out, and all of it when the server can't be reached, is JsonConfig's default.
 */
fun loadJsonConfig(endpoints: RootEndpoints): JsonConfig {
    val defaults = JsonConfig()
    val dto = runBlocking(Dispatchers.IO) {
        runCatching {
            endpoints.getConfig().apply { timeout().timeout(5, TimeUnit.SECONDS) }.execute().body()
        }.onFailure { Logger.logWarning("ServerConfig", "No settings from the server: $it") }.getOrNull()
    }
    return dto?.asDomainModel { defaults } ?: defaults
}
