package app.monitoring.indicators

import org.koin.dsl.module

/**
 * The monitored indicators' screen view model; the stored list is in the app's key-value storage.
 */
val monitoringModule = module {
    factory { MonitoredIndicatorsViewModel(get(), get()) }
}
