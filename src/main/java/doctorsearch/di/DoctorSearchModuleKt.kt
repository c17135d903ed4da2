/*
 * Registers the doctor-search feature's Koin definitions: use cases, repositories, the search data
 * source and cache, four screen stores and one shared view state. Each registration calls a
 * top-level builder that takes the resolving Scope and the caller's ParametersHolder. Most
 * builders pull DoctorSearchEndpoints plus a few shared services from the scope. The screen
 * builders also read navigation arguments from the parameters by position. The lone single,
 * DoctorSearchViewState, is exposed under two listener types, so the results store and the filter
 * store get the same instance.
 */
package doctorsearch.di

import api.ApiBaseUrl
import app.appointment.booking.AppointmentBookingFlow
import app.appointment.booking.StartBookingFromDoctorSearchUseCase
import app.doctor.search.DoctorFilterStore
import app.doctor.search.DoctorSearchItem
import app.doctor.search.DoctorSearchStore
import app.doctor.search.DoctorSearchViewModelBase
import app.doctor.search.DoctorSearchViewModelImpl
import app.doctor.search.DoctorSearchViewState
import app.doctor.search.FoundDoctorsViewModelImpl
import app.doctor.search.ItemEventListener
import app.doctor.search.ItemListener
import app.doctor.search.WaitingListBaseViewModel
import app.doctor.search.WaitingListViewModelImpl
import app.navigation2.DestinationNavigator as Navigator
import app.ui.TimeZoneProvider
import appointment.state.BlockStateFactory
import booking.core.BelsaTraFlowInteractor
import booking.core.FetchBelsaTraSpecializationsUseCase
import branches.FetchAllBranchesUseCase
import branches.FetchAllEmcBranchesUseCase
import cities.CitySelectionEventsSource
import doctor.search.domain.AppointmentRepository
import doctor.search.domain.AppointmentRepositoryImpl
import doctor.search.domain.DoctorRepository
import doctor.search.domain.DoctorRepositoryImpl
import doctor.search.domain.DoctorSearchUseCase
import doctor.search.domain.DoctorSearchUseCaseImpl
import doctor.search.domain.FetchDoctorsUseCase
import doctor.search.domain.FetchDoctorsUseCaseImpl
import doctor.search.domain.FetchGroupedDoctorsUseCase
import doctor.search.domain.FetchGroupedDoctorsUseCaseImpl
import doctor.search.domain.FetchSpecializationsUseCase
import doctor.search.domain.FetchSpecializationsUseCaseImpl
import doctor.search.domain.PagedSearch
import doctor.search.domain.PagedSearchImpl
import doctor.search.domain.SearchCache
import doctor.search.domain.SearchCacheImpl
import doctor.search.domain.SearchDataSource
import doctor.search.domain.SearchDataSourceImpl
import doctorlist.DoctorListMode
import doctorsearch.navigationQualifier
import doctors.FetchDoctorChatRoomUseCase
import doctors.FetchDoctorDetailsUseCase
import doctors.FetchDoctorServicesUseCase
import doctors.UpdateDoctorFavoriteStatusUseCase
import kotlin.reflect.KClass
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.libs.network.appointment.data.AppointmentEndpoints
import me.ondoc.patient.libs.network.doctorsearch.data.DoctorSearchEndpoints
import me.ondoc.platform.config.JsonConfig
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * Koin runs the declaration lambda with the new Module as receiver, and defineModule adds every
 * definition to it before the value is published.
 */
public val module: Module = module { defineModule(this) }

/**
 * Gets a new SearchDataSourceImpl on each resolution, built on the same endpoints that searchCache
 * uses.
 */
internal fun searchDataSource(scope: Scope, data: ParametersHolder): SearchDataSource =
    SearchDataSourceImpl(scope.get<DoctorSearchEndpoints>())

internal fun searchCache(scope: Scope, data: ParametersHolder): SearchCache =
    SearchCacheImpl(scope.get<DoctorSearchEndpoints>())

/**
 * Registered as FetchGroupedDoctorsUseCase and, unlike the other endpoint-based builders, also
 * needs JsonConfig.
 */
internal fun searchRepository(scope: Scope, data: ParametersHolder): FetchGroupedDoctorsUseCase =
    FetchGroupedDoctorsUseCaseImpl(
        scope.get<DoctorSearchEndpoints>(),
        scope.get<JsonConfig>()
    )

internal fun appointmentRepository(scope: Scope, data: ParametersHolder): AppointmentRepository =
    AppointmentRepositoryImpl(scope.get<AppointmentEndpoints>())

/**
 * Runs only once, because the definition is a single, so the default state it builds then lives as
 * long as the Koin context.
 */
internal fun defaults(scope: Scope, data: ParametersHolder): DoctorSearchViewState =
    DoctorSearchViewState()

private fun defineModule(module: Module) {
    // Factory definitions build a fresh object on every lookup. Dependencies are fetched when an
    // instance is requested, so the order of these registrations does not matter.
    module.factory<FetchSpecializationsUseCase> { provideDetailsRepository(this, it) }
    module.factory<FetchDoctorsUseCase> { provideSearchInteractor(this, it) }
    module.factory<DoctorRepository> { provideDoctorRepository(this, it) }
    module.factory<DoctorSearchUseCase> { provideDoctorSearchUseCase(this, it) }
    module.factory<PagedSearch> { providePagedSearch(this, it) }
    module.factory<SearchDataSource> { searchDataSource(this, it) }
    module.factory<SearchCache> { searchCache(this, it) }
    module.factory<FetchGroupedDoctorsUseCase> { searchRepository(this, it) }
    module.factory<AppointmentRepository> { appointmentRepository(this, it) }
    // One shared instance serves both listener interfaces.
    module.single<DoctorSearchViewState> { defaults(this, it) } binds
        arrayOf<KClass<*>>(ItemEventListener::class, ItemListener::class)
    // These four screen-level factories expect parameters at resolution time; if a position is
    // missing, elementAt throws instead of producing the store.
    module.factory<DoctorSearchViewModelBase> { createSearchListViewModel(this, it) }
    module.factory<DoctorSearchStore> { createResultDetailsViewModel(this, it) }
    module.factory<DoctorFilterStore> { createFilterViewModel(this, it) }
    module.factory<WaitingListBaseViewModel> { createAppointmentViewModel(this, it) }
}

/**
 * FetchSpecializationsUseCaseImpl gets the endpoints and the ApiBaseUrl.
 */
internal fun provideDetailsRepository(scope: Scope, data: ParametersHolder): FetchSpecializationsUseCase =
    FetchSpecializationsUseCaseImpl(
        scope.get<DoctorSearchEndpoints>(),
        scope.get<ApiBaseUrl>()
    )

internal fun provideSearchInteractor(scope: Scope, data: ParametersHolder): FetchDoctorsUseCase =
    FetchDoctorsUseCaseImpl(
        scope.get<DoctorSearchEndpoints>(),
        scope.get<TimeZoneProvider>()
    )

internal fun createSearchListViewModel(scope: Scope, data: ParametersHolder): DoctorSearchViewModelBase {
    // Position 0 must hold the SearchList destination; it is the only parameter this builder
    // reads.
    val searchList: Destination.DoctorSearch.SearchList =
        data.elementAt(0, Destination.DoctorSearch.SearchList::class)
    // The navigator is looked up with Destination.navigationQualifier(), so the navigator bound
    // under that qualifier is used. The page size is the file constant of 20.
    return DoctorSearchViewModelImpl(
        scope.get<ApiBaseUrl>(),
        pageSize,
        scope.get<JsonConfig>(),
        scope.get<Navigator>(Destination.navigationQualifier()),
        searchList,
        scope.get<FetchSpecializationsUseCase>(),
        scope.get<FetchBelsaTraSpecializationsUseCase>(),
        scope.get<FetchDoctorsUseCase>(),
        scope.get<FetchDoctorChatRoomUseCase>(),
        scope.get<FetchGroupedDoctorsUseCase>(),
        scope.get<FetchAllBranchesUseCase>(),
        scope.get<FetchAllEmcBranchesUseCase>(),
        scope.get<UpdateDoctorFavoriteStatusUseCase>(),
        scope.get<AppointmentBookingFlow>(),
        scope.get<BelsaTraFlowInteractor>(),
        scope.get<CitySelectionEventsSource>(),
        scope.get<clinicselection.ClinicSelectionEventsSource>()
    )
}

/**
 * Parameters are read by position and type, so callers must pass them as (search mode,
 * DoctorListMode, ResultDetails) in exactly that order; a swapped or missing value fails when
 * the view model is resolved, not at compile time.
 */
internal fun createResultDetailsViewModel(scope: Scope, data: ParametersHolder): DoctorSearchStore {
    // Position 0 is read as Any, so any object passes and is forwarded unchanged as the item
    // argument; only positions 1 and 2 are checked against concrete types.
    val item: Any = data.elementAt(0, Any::class)
    val mode: DoctorListMode = data.elementAt(1, DoctorListMode::class)
    val details: Destination.DoctorSearch.ResultDetails =
        data.elementAt(2, Destination.DoctorSearch.ResultDetails::class)
    // ItemListener resolves to the singleton DoctorSearchViewState, the same object
    // DoctorFilterStore receives as ItemEventListener. This store also gets the SearchDataSource
    // and SearchCache factories, so each store instance has its own pair.
    return FoundDoctorsViewModelImpl(
        scope.get<JsonConfig>(),
        details,
        mode,
        item,
        scope.get<ApiBaseUrl>(),
        pageSize,
        scope.get<TimeZoneProvider>(),
        scope.get<Navigator>(Destination.navigationQualifier()),
        scope.get<ItemListener>(),
        scope.get<FetchDoctorDetailsUseCase>(),
        scope.get<FetchDoctorsUseCase>(),
        scope.get<UpdateDoctorFavoriteStatusUseCase>(),
        scope.get<DoctorSearchUseCase>(),
        scope.get<PagedSearch>(),
        scope.get<FetchDoctorServicesUseCase>(),
        scope.get<SearchDataSource>(),
        scope.get<SearchCache>(),
        scope.get<timeslots.FetchAvailableDates>(),
        scope.get<timeslots.FetchAvailableTickets>(),
        scope.get<StartBookingFromDoctorSearchUseCase>()
    )
}

internal fun createFilterViewModel(scope: Scope, data: ParametersHolder): DoctorFilterStore {
    // Reads only position 0, which must be the Filter destination.
    val filter: Destination.DoctorSearch.Filter = data.elementAt(0, Destination.DoctorSearch.Filter::class)
    // DoctorFilterStore is built directly as the concrete class, with no separate implementation
    // type, and reports through the shared ItemEventListener.
    return DoctorFilterStore(
        scope.get<JsonConfig>(),
        filter,
        scope.get<Navigator>(Destination.navigationQualifier()),
        scope.get<ItemEventListener>()
    )
}

internal fun createAppointmentViewModel(scope: Scope, data: ParametersHolder): WaitingListBaseViewModel {
    // Only position 0 is read, and it is used as the waiting list's Long id.
    val id: Long = data.elementAt(0, Long::class)
    return WaitingListViewModelImpl(
        id,
        scope.get<AppointmentRepository>()
    )
}

/**
 * DoctorRepositoryImpl needs only the endpoints.
 */
internal fun provideDoctorRepository(scope: Scope, data: ParametersHolder): DoctorRepository =
    DoctorRepositoryImpl(scope.get<DoctorSearchEndpoints>())

/**
 * DoctorSearchUseCaseImpl takes the same two dependencies as PagedSearchImpl below, but each is
 * registered under its own type and built separately.
 */
internal fun provideDoctorSearchUseCase(scope: Scope, data: ParametersHolder): DoctorSearchUseCase =
    DoctorSearchUseCaseImpl(
        scope.get<DoctorSearchEndpoints>(),
        scope.get<TimeZoneProvider>()
    )

internal fun providePagedSearch(scope: Scope, data: ParametersHolder): PagedSearch =
    PagedSearchImpl(
        scope.get<DoctorSearchEndpoints>(),
        scope.get<TimeZoneProvider>()
    )

/**
 * Both list view models receive this value, so the search list and found-doctors screens page with
 * the same size of 20.
 */
private const val pageSize: Int = 20
