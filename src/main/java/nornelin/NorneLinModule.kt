/*
 * Registers the clinic list's dependencies with Koin: one shared source of favourite changes, a
 * new use case and activity navigator for each request, and the view model.
 */
package nornelin

import activities.ActivityNavigator
import app.clinic.chat.ClinicFavoriteEvents
import app.clinic.chat.ClinicFavoriteEventsSource
import me.ondoc.patient.core.navigation.Destination
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.binds
import org.koin.dsl.module
import screen.ScreenPlacement
import usecases.FetchMyClinics

/** The patient's clinics: the list's view model, its use case and the favourites' changes. */
val norneLinModule = module {
    // This one instance also answers requests for ClinicFavoriteEvents.
    single { ClinicFavoriteEventsSource() } binds arrayOf(ClinicFavoriteEvents::class)
    factory { FetchMyClinics(get()) }
    factory { ActivityNavigator(get(Destination.qualifier())) }
    // Callers must pass the destination as a parameter; the other arguments come from the
    // container.
    viewModel<NorneLinViewModel> { params ->
        NorneLinViewModelImpl(
            screenPlacement = ScreenPlacement.Root,
            baseUrl = get(),
            destination = params.get(),
            fetchNorneLin = get(),
            navigation = get(Destination.qualifier()),
            activityNavigation = get(),
            userPermissionsSource = get(),
            startAppointmentBookingFlow = get(),
            syneTecEventsSource = get(),
            jsonConfig = get(),
        )
    }
}
