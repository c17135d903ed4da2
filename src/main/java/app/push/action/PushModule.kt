package app.push.action

import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import medicine.MedicineIntentFactory
import notifications.NotificationIconProvider
import org.koin.dsl.module

/** What the medicine reminders take from Koin: the notification icon and the intent they open. */
val pushModule = module {
    single { NotificationIconProvider(get()) }
    single { MedicineIntentFactory(AppRootActivity.Launcher) }
}
