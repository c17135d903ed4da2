package app.signing

import app.confirmation.ConfirmationViewModel
import app.confirmation.ConfirmationViewModelImpl
import me.ondoc.patient.core.navigation.Destination
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.binds
import org.koin.dsl.module
import session.UserLoggedIdStore

/** Signing a document with a code: the server's signing, the viewer's Sign and the code screen. */
val signingModule = module {
    single { DocumentSigning(get()) } binds arrayOf(StartSignByEmailOrPhone::class, ConfirmSignByEmailOrPhone::class)
    // The document is the signed-in patient's (a link for another family member switches to them first).
    viewModel { params ->
        DocumentSigningViewModel(params.get(), get<UserLoggedIdStore>().loggedUserId(), get(), get(), get(Destination.qualifier()))
    }
    viewModel<ConfirmationViewModel> { params ->
        ConfirmationViewModelImpl(params.get(), get(Destination.qualifier()), get(), get(), get(), get())
    }
}
