/*
 * Declares the Koin bindings for sign-in. Each single is created on its first request and then
 * shared, while each viewModel entry gives its owner its own instance. Both endpoint services are
 * made by the Retrofit instance the graph provides. Constructor arguments passed as get() are
 * resolved by type when the instance is first built.
 */
package auth

import esia.EsiaAccessRepository
import esia.EsiaRepository
import esia.OauthEsiaRepository
import languagedata.LanguageRepository
import locale.AppLocaleProvider
import locale.LocaleProvider
import me.ondoc.patient.libs.network.oauth.data.OauthEndpoints
import me.ondoc.patient.core.navigation.legacy.ActivityNavigation
import me.ondoc.patient.data.PatientEndpoints
import me.ondoc.patient.legacy.splash.ui.splash.NavigationViewModel
import me.ondoc.patient.ui.screens.auth.AuthNavigator
import navigation.Navigator
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.binds
import org.koin.dsl.module
import pincode.PinStorage
import pincode.PinStorageImpl
import repository.AppRouter
import repository.AuthInteractor
import retrofit2.Retrofit
import storage.KeyValueStorage
import storage.PreferencesStorage
import viewmodel.LoginViewModel
import viewmodels.LanguageSelectionViewModel

/**
 * Sign-in: the kept session and settings, the server's endpoints, the auth use cases, the PIN,
 * the app's language, and where the sign-in screens lead.
 */
val authModule = module {
    single<KeyValueStorage> { PreferencesStorage(androidContext()) }
    single { get<Retrofit>().create(PatientEndpoints::class.java) }
    // One AuthInteractor answers requests for its own type, AppRouter and EsiaAccessRepository;
    // its four arguments come from the graph by type.
    single { AuthInteractor(get(), get(), get(), get()) } binds arrayOf(AppRouter::class, EsiaAccessRepository::class)
    single { get<Retrofit>().create(OauthEndpoints::class.java) }
    single<EsiaRepository> { OauthEsiaRepository(get()) }
    single<LocaleProvider> { AppLocaleProvider(get()) }
    single<PinStorage> { PinStorageImpl(get()) }
    single { LanguageRepository(get(), get()) }
    // One AuthNavigator instance is returned for both analytics tracker types, Navigator and
    // ActivityNavigation, so they share its state.
    single { AuthNavigator(androidContext(), get()) } binds
        arrayOf(tracker.AnalyticsTracker::class, et.AnalyticsTracker::class, Navigator::class, ActivityNavigation::class)
    viewModel { LanguageSelectionViewModel(get()) }
    viewModel { LoginViewModel(get()) }
    viewModel { NavigationViewModel() }
}
