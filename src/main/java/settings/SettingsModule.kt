package settings

import org.koin.dsl.module
import repository.NotificationSettingsRepositoryImpl
import repository.NotificationUseCases

/** What the settings, security, family and notification screens (part P20) get from Koin. */
val settingsModule = module {
    single<NotificationUseCases> { NotificationSettingsRepositoryImpl(get()) }
}
