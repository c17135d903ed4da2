package features

import me.ondoc.platform.config.JsonConfig
import org.koin.mp.KoinPlatform

/** The clinic search is hidden where the app lets the patient add clinics instead. */
fun isSearchHidden(): Boolean = KoinPlatform.getKoin().get<JsonConfig>().isClinicAddingEnabled
