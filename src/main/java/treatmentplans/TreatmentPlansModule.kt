package treatmentplans

import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import viewmodel.CompletedTreatmentPlansViewModel

/** The treatment plan screens' view models. */
val treatmentPlansModule = module {
    viewModel { CompletedTreatmentPlansViewModel() }
}
