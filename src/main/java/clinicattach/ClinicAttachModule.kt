/*
 * Koin wiring for attaching a clinic by access code. It registers singletons for the clinic
 * interactor (over a ClinicAttachEndpoints made by the Retrofit in the graph), a resource provider
 * over the app context and the analytics tracker, plus two view models.
 */
package clinicattach

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import presenters.ClinicAttachEndpoints
import presenters.ClinicInteractor
import resources.ResourceProvider
import retrofit2.Retrofit
import routing.AnalyticsTracker
import routing.AnalyticsTrackerImpl
import viewmodels.ClinicAttachViewModel

/** The clinic attach by access code. */
val clinicAttachModule = module {
    single { ClinicInteractor(get<Retrofit>().create(ClinicAttachEndpoints::class.java)) }
    single { ResourceProvider(androidContext()) }
    single<AnalyticsTracker> { AnalyticsTrackerImpl() }
    viewModel { ClinicAttachViewModel() }
    // SplashViewModel takes its two dependencies from the graph by type.
    viewModel { me.ondoc.patient.legacy.splash.ui.splash.SplashViewModel(get(), get()) }
}
