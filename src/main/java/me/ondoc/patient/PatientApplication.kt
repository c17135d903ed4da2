package me.ondoc.patient

import android.app.Application
import channels.NotificationChannels
import app.logging.FirebaseScreenTracker
import com.google.firebase.FirebaseApp
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import io.realm.Realm
import app.logging.LoggingFacadeImpl
import app.logging.LoggingInitializer
import app.logging.ScreenTracker
import app.navigation2.NavigationCommandSource
import app.navigation2.NavigationDispatcher
import app.navigation2.Navigator
import app.navigation3.CurrentActivityHolder
import app.navigation3.CurrentActivityTracker
import app.navigation.items.ContainerFragmentPlacer
import app.navigation.items.MedicalRecordNavItem
import app.navigation.items.MedicineNavItem
import app.navigation.items.NavScreenHost
import app.navigation.items.SettingsNavItem
import app.settings2.SettingsFragment
import garneZo.GarneZoRecordsFragment
import medication.ui.MedicinePrescriptionListFragment
import java.io.File
import logging.Logger
import me.ondoc.patient.core.navigation.Destination
import network.networkModule
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.binds
import org.koin.dsl.module
import processing.ActionProcessor
import auth.AuthGate
import repository.AuthInteractor
import session.UserLoggedIdStore
import storage.KeyValueStorage
import trees.FileReportingTree
import uikit.ThemeConfig

/**
 * The app's start: starts Koin with every module of the code (app.config's
 * list, which holds AppModules, the endpoint modules and the start's own), then initialises
 * logging.
 */
class PatientApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // A host may create the application more than once in one process (tests do).
        stopKoin()
        Logger.uprootAll()
        // The kept records (Realm's default database, in the app's files).
        Realm.init(this)
        // Crashlytics (the remote log tree, the screen tracker) needs the default FirebaseApp.
        FirebaseApp.initializeApp(this)
        startKoin {
            androidContext(this@PatientApplication)
            modules(loggingModule, themeModule, processingModule, navigationModule, networkModule)
            modules(app.config.modules)
            modules(analytics.di.module, app.refund.di.module, app.root.rootModule, auth.authModule)
            modules(app.health.healthModule)
            modules(app.events.di.EventsModule)
            modules(app.monitoring.indicators.monitoringModule)
            modules(chat.chatModule)
            modules(doctor.opinion.di.opinionModule)
            modules(confirmphone.confirmPhoneModule)
            modules(app.appointment.booking.appointmentBookingModule)
            modules(app.family.di.module, settings.settingsModule)
            modules(app.push.action.pushModule)
            modules(app.vpn.vpnModule)
            modules(app.calls.callModule, app.call.events.videoChatModule)
            modules(ui.pdfviewer.pdfViewerModule, app.signing.signingModule)
            modules(app.medicalnotes.medicalNotesModule)
            modules(garneZo.garneZoModule)
            modules(doctorprofile.doctorProfileModule)
            modules(app.synetec.syneTecModule)
            modules(app.clinic.chat.clinicCallbackModule)
            modules(nornelin.norneLinModule)
            modules(doctorsearch.di.module)
            modules(doctorsearch.di.doctorSearchListModule)
            modules(doctor.doctorProfileScreenModule)
            modules(treatmentplans.treatmentPlansModule)
            modules(analysis.indicators.analysisModule)
            modules(documents.esia.check.esiaCheckModule)
            modules(documents.esia.check.esiaCheckLinkFetchersModule)
            modules(survey.surveyModule)
            modules(appointment.booking.survey.module)
            modules(app.helpdesk.reply.helpDeskModule)
            modules(app.referrals.di.referralsModule)
            modules(ixbedex.di.ixbeDexModule)
            modules(app.insurance.activeprogram.insuranceModule)
            modules(loyaltyscreens.loyaltyModule)
            modules(clinics.overview.clinicsOverviewModule)
            modules(clinicattach.clinicAttachModule)
            modules(app.clinic.select.selectClinicsModule)
            // After the app's own ClinicRepository, FamilyProfileApi and CountersInteractor, which it takes.
            modules(repository.patientDataFacadeModule)
        }
        // A request's failure that comes after its screen left (its stream disposed) has no one to
        // go to: it is logged; any other failure still reaches the thread's handler.
        RxJavaPlugins.setErrorHandler { error ->
            if (error is UndeliverableException) {
                Logger.logWarning("RxJava", "Undelivered: ${error.cause}")
            } else {
                Thread.currentThread().let { it.uncaughtExceptionHandler?.uncaughtException(it, error) }
            }
        }
        // Notifications (the medicine reminders) are posted to these channels.
        NotificationChannels.create(this)
        get<LoggingInitializer>().initialize()
        // Calls read the VPN state; it is observed from the start.
        get<app.vpn.VpnCallbackRegistrar>().startObserving()
        // A session kept from the last run: its user is the signed-in user again.
        get<KeyValueStorage>().getLong(AuthInteractor.KEY_OWNER_USER_ID).takeIf { it != -1L }
            ?.let { get<UserLoggedIdStore>().setUserLoggedId(it) }
        // Nobody signed in: the sign-in comes before any app screen.
        registerActivityLifecycleCallbacks(AuthGate(get(), get()))
    }
}

/** The logging tools that the start initialises (LoggingInitializer). */
val loggingModule = module {
    single<ScreenTracker> { FirebaseScreenTracker(get()) }
    single { FileReportingTree(File(get<Application>().filesDir, "logs/app.log")) }
    single<LoggingInitializer> { LoggingFacadeImpl(get(), get(), get(), get()) }
}

/** The theme settings that views and activities read. */
val themeModule = module {
    single { ThemeConfig() }
}

/** Runs the presenters' requests (ComponentsHolder.processor()). */
val processingModule = module {
    single { ActionProcessor() }
}

/**
 * The root screen's navigator: the host activity and its Compose host navigate with it and run
 * the commands it sends. The activity tracker starts with the app, so it sees the first activity.
 */
val navigationModule = module {
    single(Destination.rootDestination()) { NavigationDispatcher<Destination>() } binds
        arrayOf(Navigator::class, NavigationCommandSource::class)
    single<CurrentActivityHolder>(createdAtStart = true) { CurrentActivityTracker().apply { init(get()) } }
    // The screen router: what the sign-in's screens send and the screens that only it opens.
    single<navigation.CustomActivityNavigation> { navigation.RootActivityNavigation() }
    single<navigation.AnalyticsTracker> { app.navigation3.ScreenNavigator(get(), get()) }
    // The legacy screens' host, with the fragment of each legacy menu screen by its nav item.
    single<NavScreenHost> {
        ContainerFragmentPlacer(
            mapOf(
                MedicalRecordNavItem.navItemId to GarneZoRecordsFragment::class.java.name,
                MedicineNavItem.navItemId to MedicinePrescriptionListFragment::class.java.name,
                SettingsNavItem.navItemId to SettingsFragment::class.java.name,
            )
        )
    }
}
