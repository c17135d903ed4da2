package config

import me.ondoc.platform.config.JsonConfig
import org.koin.mp.KoinPlatform

/** The settings of the clinic network the app runs for, as the start registered them. */
object ClinicSession {
    fun current(): JsonConfig = KoinPlatform.getKoin().get()
}
