package clinics.overview

import me.ondoc.patient.core.navigation.Destination
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import repository.ClinicRepository
import repository.ClinicRepositoryImpl
import usecases.ClinicScreenUseCases
import usecases.UseCases

/** The clinics overview: its view model, and the clinics' use cases its presenters share. */
val clinicsOverviewModule = module {
    single<ClinicRepository> { ClinicRepositoryImpl(get(), get(), get()) }
    single<UseCases> { ClinicScreenUseCases(get(), get(), get()) }
    viewModel<ClinicsOverviewStore> { params -> ClinicsOverviewViewModel(get(), get(Destination.qualifier()), params.get()) }
}
