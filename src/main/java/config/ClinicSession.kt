package config

import me.ondoc.platform.config.FeaturesConfig
import me.ondoc.platform.config.JsonConfig
import java.util.TimeZone
import org.koin.mp.KoinPlatform
import processing.ActionProcessor
import repository.AppRouter

/** The settings of the clinic network the app runs for, as the start registered them. */
object ClinicSession {
    fun current(): JsonConfig = KoinPlatform.getKoin().get()

    fun instance(): ClinicSession = this

    /** The clinic network's features: its settings. */
    fun features(): JsonConfig = current()

    /** [current] as a property. */
    val settings: JsonConfig get() = current()

    /** The session that provides the app's use cases and processor (this one). */
    val provider: ClinicSession get() = this

    /** [usecases] as a property. */
    val usecases: AppRouter get() = usecases()

    /** [processor] as a property. */
    val processor: ActionProcessor get() = processor()

    /** The app's use cases. */
    fun usecases(): AppRouter = KoinPlatform.getKoin().get()

    /** The one request processor of the app. */
    fun processor(): ActionProcessor = KoinPlatform.getKoin().get()

    /** The time zone the app shows times in: the device's. */
    fun appTimeZone(): TimeZone = TimeZone.getDefault()

    /** The app's analytics receiver. */
    fun analyticsTracker(): analytics.AnalyticsTracker = KoinPlatform.getKoin().get()

    /** Where screens keep what they remember between visits. */
    fun cacheStorage(): android.content.SharedPreferences =
        KoinPlatform.getKoin().get<android.content.Context>().getSharedPreferences("cache", android.content.Context.MODE_PRIVATE)

    /** The app's feature settings. */
    fun getFeaturesConfig(): FeaturesConfig = KoinPlatform.getKoin().get()
}
