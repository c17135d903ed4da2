/*
 * A Koin module for the insurance screens. It holds one certificate repository for the app,
 * creates a fresh connection view model per injection, and builds a clinic chat view model from
 * the chat action, previous screen and navigator passed in.
 */
package app.insurance.activeprogram

import app.analytics.PreviousScreen
import app.chatstate.CustomChatAction
import app.clinic.chat.ChatRoomViewModel
import app.clinic.chat.ClinicChatViewModelImpl
import app.navigation2.Navigator
import clinicchat.FetchClinicChatRoom
import customnavigation.CustomNavigation
import me.ondoc.patient.core.navigation.Destination
import org.koin.dsl.module
import repository.InsuranceCertificateEndpoints
import repository.InsuranceRepository
import repository.InsuranceRepositoryImpl
import retrofit2.Retrofit
import thirdpartychat.ThirdPartyChatInteractor

/** The insurance screens' parts: the certificates' repository, the connection's view model, the dispatch center's chat. */
val insuranceModule = module {
    // Created once, with its endpoints built from the shared Retrofit instance.
    single<InsuranceRepository> { InsuranceRepositoryImpl(get<Retrofit>().create(InsuranceCertificateEndpoints::class.java)) }
    // Factory, so each injection gets a new view model.
    factory { InsuranceConnectViewModel(get()) }
    // The parameters must be passed in this order. CustomNavigation gets the navigator bound to
    // Destination's qualifier, while the passed navigation may be null.
    factory<ChatRoomViewModel> { (action: CustomChatAction, screen: PreviousScreen?, navigation: Navigator<Destination>?) ->
        ClinicChatViewModelImpl(
            FetchClinicChatRoom(),
            CustomNavigation(get(Destination.qualifier())),
            ThirdPartyChatInteractor(get()),
            navigation,
            get(),
            action,
            screen,
        )
    }
}
