package app.clinic.select

import me.ondoc.patient.core.navigation.Destination
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import usecase.FetchAllBranchesUseCase

/** The clinics picker (`Destination.SelectClinics`): its view model and where its answer goes. */
val selectClinicsModule = module {
    factory { FetchAllBranchesUseCase(get()) }
    factory { ClinicSelectionEventsDispatcher(get()) }
    viewModel<SelectClinicsViewModel> { params ->
        SearchClinicViewModel(params.get(), get(Destination.qualifier()), get(), get(), get())
    }
}
