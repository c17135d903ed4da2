package features

import me.ondoc.platform.config.JsonConfig
import org.koin.mp.KoinPlatform

object ClinicFeatures {
    /** The how-to-add-a-clinic hint shows where the app lets the patient add clinics. */
    fun isAddClinicHintEnabled(): Boolean = KoinPlatform.getKoin().get<JsonConfig>().isClinicAddingEnabled
}
