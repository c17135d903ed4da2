/*
 * Assembles the app's Koin dependency graph: a locally declared module that binds platform
 * interfaces to app implementations, followed by feature, finance, payment, profile and shared
 * modules. The local module has seven singletons and one factory. The screen router and screen
 * factory are built from dependencies resolved out of the graph, while the other bindings return
 * fixed instances.
 */
package app.di

import app.navigation3.CurrentActivityHolder
import analytics.Analytics
import analytics.DefaultAnalytics
import appconfig.ClinicConfigImpl
import appconfig.DoctorConfigImpl
import appconfig.FeaturesConfigImpl
import appstorage.AppDsStorage
import app.docs.di.module as docsDiModule
import features.FeatureModules
import finance.di.module as financeModule
import payment.di.module as paymentModule
import me.ondoc.patient.legacy.splash.ui.splash.DefaultSplashScreen
import me.ondoc.platform.config.ClinicConfig
import me.ondoc.platform.config.DoctorConfig
import me.ondoc.platform.config.FeaturesConfig
import modules.Module
import org.koin.dsl.module
import profile.PatientProfileMapper
import routing.AnalyticsTracker
import routing.ScreenRouter
import screens.ScreenFactory
import screensimpl.DefaultScreenFactory
import shared.SharedModules
import splash.SplashScreen
import storage.DsStorage

object AppModules {

    /**
     * Koin's plus on a Module with a List yields List<Module>, so appModules is the local module
     * first, then the listed modules in this order.
     */
    val appModules = module {
        declareModule(this)
    }.plus(
        listOf(
            docsDiModule,
            FeatureModules.module(),
            financeModule,
            paymentModule,
            app.finances.di.financesModule,
            finance.di.financeEndpointsModule,
            PatientProfileMapper.module(),
            SharedModules.module(),
        )
    )

    /**
     * Returns the list stored when AppModules was first initialized, so repeated calls share one
     * instance.
     */
    fun getModules(): List<Module> {
        return appModules
    }

    /**
     * with(module) makes the module the receiver, so single and factory register into the module
     * built by appModules.
     */
    private fun declareModule(module: Module): Unit = with(module) {
        single<FeaturesConfig> { provideFeaturesConfig() }
        single<DoctorConfig> { provideDoctorConfig() }
        single<ClinicConfig> { provideClinicConfig() }
        single<DsStorage> { provideDsStorage() }
        single<Analytics> { provideAnalytics() }
        // CurrentActivityHolder is not bound here, so it must be bound elsewhere in the graph or
        // resolution fails when ScreenRouter is first requested.
        single<ScreenRouter> { provideScreenRouter(currentActivityHolder = get()) }
        single<SplashScreen> { provideSplashScreen() }
        // Unlike single, factory builds a new DefaultScreenFactory on each request, each time with
        // a freshly resolved holder and AnalyticsTracker.
        factory<ScreenFactory> {
            provideScreenFactory(
                currentActivityHolder = get(),
                nativeScreenTracker = get(),
            )
        }
    }

    private fun provideFeaturesConfig(): FeaturesConfig {
        return FeaturesConfigImpl
    }

    private fun provideDoctorConfig(): DoctorConfig {
        return DoctorConfigImpl
    }

    private fun provideClinicConfig(): ClinicConfig {
        return ClinicConfigImpl
    }

    private fun provideDsStorage(): DsStorage {
        return AppDsStorage
    }

    private fun provideAnalytics(): Analytics {
        return DefaultAnalytics
    }

    private fun provideScreenRouter(currentActivityHolder: CurrentActivityHolder): ScreenRouter {
        return ActivityScreenRouter(
            currentActivityHolder = currentActivityHolder,
        )
    }

    private fun provideSplashScreen(): SplashScreen {
        return DefaultSplashScreen
    }

    private fun provideScreenFactory(
        currentActivityHolder: CurrentActivityHolder,
        nativeScreenTracker: AnalyticsTracker,
    ): ScreenFactory {
        return DefaultScreenFactory(
            currentActivityHolder,
            nativeScreenTracker,
        )
    }
}
