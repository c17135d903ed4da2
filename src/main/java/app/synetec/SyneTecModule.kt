/*
 * Registers with Koin what the clinic profile needs. Endpoints are singletons built from the app's
 * Retrofit. Use cases are factories, so each request gets a new instance. The event sources and
 * the dispatcher are singletons, so every screen resolving them shares one stream. The view model
 * takes its destination from the creation parameters and everything else from the graph.
 */
package app.synetec

import app.clinic.access.ClinicAccessEventsSource
import app.clinic.access.FetchPatientClinicRelations
import app.clinic.domain.ClinicStatsInteractor
import app.clinic.domain.FetchClinic
import app.clinic.domain.FetchFirstClinic
import app.clinic.domain.UserPermissionsSource
import app.clinic.usecase.ClinicCampaignsInteractor
import app.clinic.usecase.DeleteClinic
import app.clinic.usecase.EditClinic
import app.clinic.usecase.FavoriteClinicInteractor
import app.clinic.usecase.FetchClinicAffiliates
import app.geo.FindCityByCoordinates
import flavor.AppFlavor
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.libs.network.data.ClinicProfileEndpoints
import me.ondoc.patient.libs.network.marketing.data.MarketingEndpoints
import activitynavigation.ActivityNavigation
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

/** The clinic profile: its endpoints, use cases, event sources and view model. */
val syneTecModule = module {
    // One Retrofit proxy per endpoint interface, shared across the whole app.
    single { get<Retrofit>().create(ClinicProfileEndpoints::class.java) }
    single { get<Retrofit>().create(MarketingEndpoints::class.java) }
    factory { FetchClinic(get()) }
    factory { FetchFirstClinic(get()) }
    factory { FetchClinicAffiliates(get()) }
    factory { FavoriteClinicInteractor(get(), get()) }
    factory { ClinicCampaignsInteractor(get()) }
    // Registered under the interface, so consumers must ask for CampaignUseCase.
    factory<campaign.domain.CampaignUseCase> { campaign.domain.CampaignUseCaseImpl(get()) }
    single { app.campaign.service.CampaignServiceSelection() }
    factory { DeleteClinic(get()) }
    factory { EditClinic(get()) }
    factory { FindCityByCoordinates(get()) }
    factory { FetchPatientClinicRelations(get()) }
    factory { ClinicStatsInteractor() }
    // These are singletons because a shared flow only reaches collectors of the same instance.
    // Events sent while nothing collects are not kept.
    single { UserPermissionsSource() }
    single { ClinicAccessEventsSource() }
    single { ClinicReviewedEventsSource() }
    single { SyneTecEventsDispatcher() }
    // A new instance per request, built with the application context and the Destination-qualified
    // navigator.
    factory { ActivityNavigation(androidContext(), get(Destination.qualifier())) }
    // The first creation parameter is the destination. Every other dependency comes from the
    // graph, and resources come from the application context.
    viewModel { params ->
        SyneTecViewModel(
            destination = params.get(),
            // The patient build is the service's own app: a clinic must work with it.
            isOndoc = !AppFlavor.isCompanyBuild(),
            jsonConfig = get(),
            activityNavigation = get(),
            clinicStatsInteractor = get(),
            navigation = get(Destination.qualifier()),
            fetchClinic = get(),
            fetchFirstClinic = get(),
            deleteClinic = get(),
            findCityByCoordinates = get(),
            editClinic = get(),
            clinicCampaignsInteractor = get(),
            fetchClinicAffiliates = get(),
            favoriteClinicInteractor = get(),
            userPermissionsSource = get(),
            clinicReviewedEventsSource = get(),
            clinicAccessEventsSource = get(),
            fetchPatientClinicRelations = get(),
            syneTecEventsDispatcher = get(),
            startAppointmentBookingFlow = get(),
            baseUrl = get(),
            localeProvider = get(),
            resources = androidContext().resources,
        )
    }
}
