package app.monitoring.indicators

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import storage.KeyValueStorage
import storage.SharedPreferencesStorage

/**
 * The monitored indicators: the stored list of indicators and the screen's view model.
 */
val monitoringModule = module {
    single<KeyValueStorage> { SharedPreferencesStorage(androidContext(), KEY_VALUE_STORAGE_NAME) }
    factory { MonitoredIndicatorsViewModel(get(), get()) }
}

/** The shared preferences file of the key-value storage. */
const val KEY_VALUE_STORAGE_NAME = "key_value_storage"
