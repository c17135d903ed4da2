package app.clinic.chat

import interactor.CallbackRequestInteractor
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** The clinic callback: its interactor and the callback button's view model. */
val clinicCallbackModule = module {
    factory { CallbackRequestInteractor(get(), get()) }
    viewModel<CallbackViewModel> { params -> ClinicCallbackViewModelImpl(get(), destination = params[1], callbackState = params[0]) }
}
