/*
 * Registers the referral list, details and edit view models with Koin, along with the
 * repositories, services, endpoints and storage they depend on. View models get their navigation
 * route, and for details a bank option, as positional parameters from the caller. The other
 * dependencies are resolved from the container by type. Factory definitions build a new instance
 * on every injection. Single definitions share one instance, so the endpoint proxies and the
 * referral storage are common to every screen.
 */
package app.referrals.di

import bank.BankOption
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import referraldetails.ReferralDetailsViewModel
import referraldetails.ReferralDetailsViewModelImpl
import referraledit.ReferralEditViewModelImpl
import referraledit.ReferralScreenViewModel
import referrallist.ReferralsListViewModel
import referrallist.ReferralsListViewModelImpl
import referrals.LegacyReferralsRepository
import referrals.LegacyReferralsRepositoryImpl
import referrals.ReferralsCache
import referrals.ReferralsFetcher
import referrals.ReferralsFetcherImpl
import referrals.ReferralsGateway
import referrals.ReferralsGatewayImpl
import referrals.ReferralsProvider
import referrals.ReferralsProviderImpl
import referrals.ReferralsRepository
import referrals.ReferralsRepositoryImpl
import referrals.ReferralsSender
import referrals.ReferralsSenderImpl
import referrals.ReferralsService
import referrals.ReferralsServiceImpl
import referrals.ReferralsStore
import referrals.ReferralsStoreImpl
import referralstorage.ReferralsLocalSource
import referralstorage.ReferralsStorageImpl
import retrofit2.Retrofit
import me.ondoc.patient.libs.network.medical.referrals.endpoints.data.LegacyMedicalReferralsEndpoints
import me.ondoc.patient.libs.network.medical.referrals.endpoints.data.MedicalReferralsEndpoints

val referralsModule: Module = module { declareReferralsModule() }

fun Module.declareReferralsModule() {
    // The caller must pass the list route as the first definition parameter. Koin destructures the
    // parameters by position, so a missing or wrongly typed route fails when the view model is
    // resolved.
    viewModel<ReferralsListViewModel> { (route: Destination.MedicalReferrals.MedicalReferralsList) ->
        ReferralsListViewModelImpl(
            route = route,
            cache = get(),
            navigator = get(Destination.navigationQualifier),
            jsonConfig = get(),
            timeZoneProvider = get(),
            repository = get(),
        )
    }
    // This is a factory, so each view model that asks for it gets its own repository. The
    // endpoints argument is looked up by the constructor's parameter type.
    factory<ReferralsRepository> { ReferralsRepositoryImpl(endpoints = get()) }
    factory<ReferralsService> { ReferralsServiceImpl(endpoints = get()) }
    // Two parameters are destructured in order: the view route, then a nullable bank option. Both
    // must be passed, and null is accepted for the bank option.
    viewModel<ReferralDetailsViewModel> { (route: Destination.MedicalReferrals.MedicalReferralsDetails.View, bankOption: BankOption?) ->
        ReferralDetailsViewModelImpl(
            route = route,
            bankOption = bankOption,
            referralsService = get(),
            legacyReferralsRepository = get(),
            startAppointmentBookingUseCase = get(),
            referralsGateway = get(),
            analyticsTracker = get(),
            navigator = get(Destination.navigationQualifier),
            apiBaseUrl = get(),
            jsonConfig = get(),
            referralsCache = get(),
            userIdProvider = get(),
            familyRepository = get(),
            localSource = get(),
            localeProvider = get(),
            timeZoneProvider = get(),
        )
    }
    // The navigator is resolved with the navigation qualifier, so it must be declared under that
    // qualifier elsewhere in the graph.
    viewModel<ReferralScreenViewModel> { (route: Destination.MedicalReferrals.MedicalReferralsDetails.Edit) ->
        ReferralEditViewModelImpl(
            route = route,
            referralsProvider = get(),
            referralsStore = get(),
            referralsSender = get(),
            referralsFetcher = get(),
            localSource = get(),
            referralsCache = get(),
            referralsGateway = get(),
            navigator = get(Destination.navigationQualifier),
            apiBaseUrl = get(),
            fileUploader = get(),
            timeZoneProvider = get(),
        )
    }
    factory<LegacyReferralsRepository> { LegacyReferralsRepositoryImpl(endpoints = get()) }
    // The positional get() calls in these factories resolve by constructor parameter type, just
    // like the named arguments above.
    factory<ReferralsGateway> { ReferralsGatewayImpl(get()) }
    factory<ReferralsProvider> { ReferralsProviderImpl(get()) }
    factory<ReferralsStore> { ReferralsStoreImpl(get()) }
    factory<ReferralsFetcher> { ReferralsFetcherImpl(get()) }
    factory<ReferralsSender> { ReferralsSenderImpl(get()) }
    // As a single, Retrofit builds this endpoint proxy once and every repository or service reuses
    // it. A Retrofit definition must be present in the container.
    single { get<Retrofit>().create(MedicalReferralsEndpoints::class.java) }
    single { get<Retrofit>().create(LegacyMedicalReferralsEndpoints::class.java) }
    // One storage instance is bound to both ReferralsLocalSource and ReferralsCache. This means
    // the cache and localSource injected into the list, details and edit view models are the same
    // object.
    single { ReferralsStorageImpl() } binds arrayOf(ReferralsLocalSource::class, ReferralsCache::class)
}
