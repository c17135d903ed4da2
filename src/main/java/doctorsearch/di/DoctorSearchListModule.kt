package doctorsearch.di

import app.doctor.search.DoctorFilterStore
import app.doctor.search.DoctorSearchViewModelBase
import app.doctor.search.DoctorSearchViewState
import app.doctor.search.ItemEventListener
import app.doctor.search.ItemListener
import app.doctor.search.DoctorSearchViewModelImpl
import branches.FetchAllEmcBranchesUseCase
import branches.FetchAllEmcBranchesUseCaseImpl
import city.CitySelectionEventsSource
import clinicselection.ClinicSelectionEventsSource
import doctor.UpdateDoctorFavoriteStatusUseCase
import doctor.UpdateDoctorFavoriteStatusUseCaseImpl
import doctor.search.domain.FetchDoctorsUseCase
import doctor.search.domain.FetchDoctorsUseCaseImpl
import doctor.search.domain.FetchGroupedDoctorsUseCase
import doctor.search.domain.FetchGroupedDoctorsUseCaseImpl
import doctor.search.domain.FetchSpecializationsUseCase
import doctor.search.domain.FetchSpecializationsUseCaseImpl
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.libs.network.doctorsearch.data.DoctorSearchEndpoints
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit

/** The doctor search list (`Destination.DoctorSearch.SearchList`): its use cases and view model. */
val doctorSearchListModule = module {
    single { get<Retrofit>().create(DoctorSearchEndpoints::class.java) }
    factory<FetchSpecializationsUseCase> { FetchSpecializationsUseCaseImpl(get(), get()) }
    factory<FetchGroupedDoctorsUseCase> { FetchGroupedDoctorsUseCaseImpl(get(), get()) }
    factory<FetchDoctorsUseCase> { FetchDoctorsUseCaseImpl(get(), get()) }
    factory<FetchAllEmcBranchesUseCase> { FetchAllEmcBranchesUseCaseImpl(get()) }
    factory<UpdateDoctorFavoriteStatusUseCase> { UpdateDoctorFavoriteStatusUseCaseImpl(get()) }
    single { CitySelectionEventsSource() }
    single { ClinicSelectionEventsSource() }
    // The filter store (through ItemEventListener) and the found doctors (through ItemListener) share one.
    single { DoctorSearchViewState() } binds arrayOf(ItemEventListener::class, ItemListener::class)
    factory<doctors.FetchDoctorDetailsUseCase> { doctors.FetchDoctorDetailsUseCaseImpl(get()) }
    factory<doctor.search.domain.DoctorSearchUseCase> { doctor.search.domain.DoctorSearchUseCaseImpl() }
    factory<doctor.search.domain.PagedSearch> { doctor.search.domain.PagedSearchImpl() }
    factory<doctor.search.domain.SearchDataSource> { doctor.search.domain.SearchDataSourceImpl() }
    factory<doctor.search.domain.SearchCache> { doctor.search.domain.SearchCacheImpl() }
    viewModel<app.doctor.search.DoctorSearchStore> { params ->
        val details = params.get<Destination.DoctorSearch.ResultDetails>()
        app.doctor.search.FoundDoctorsViewModelImpl(
            get(), details, details.mode as doctorsearch.DoctorListMode, details.target as app.doctor.search.ResultTarget, PAGE_SIZE,
            get(), get(Destination.navigationQualifier), get(), get(), get(), get(), get(), get(), get(), get(), get(),
        )
    }
    viewModel { params -> DoctorFilterStore(get(), params.get(), get(Destination.navigationQualifier), get()) }
    viewModel<DoctorSearchViewModelBase> { params ->
        DoctorSearchViewModelImpl(
            get(),
            PAGE_SIZE,
            get(),
            get(Destination.navigationQualifier),
            params.get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
}

/** One page of the list: specializations and doctors alike. */
private const val PAGE_SIZE = 20
