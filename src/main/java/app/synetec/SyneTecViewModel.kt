/*
 * Drives a clinic profile screen. It works out which clinic to show from the destination mode,
 * loads the clinic, its campaigns and a first page of affiliates in parallel, and merges them into
 * one SyneTecState.Content. User taps and async results all arrive as Event values. reduceState
 * turns each into the next state, and often also navigates, shows a Message or launches a
 * coroutine that dispatches its outcome back as another Event. cachedCurrentClinicModel is set
 * only when ProfileLoaded is reduced, and every later handler takes the clinic id and details from
 * it. The Job fields keep profile, campaign, rights and favorite requests from overlapping.
 */
package app.synetec

import android.content.res.Resources
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import activitynavigation.ActivityNavigation
import app.analytics.AnalyticsLogger
import analytics.AnalyticsEvent
import app.appointment.booking.ScreenArgs
import app.appointment.booking.StartAppointmentBookingUseCase
import app.appointment.navigation.toDestination
import app.campaign.presentation.toButtonState
import clinicmodel.ClinicSchedule2
import app.campaigns.Campaign
import app.campaigns.CampaignStatus
import app.clinic.access.ClinicAccessEvent
import app.clinic.access.ClinicAccessEventsSource
import app.clinic.access.FetchPatientClinicRelations
import app.clinic.domain.ClinicStatsInteractor
import app.clinic.domain.ClinicStatsSource
import app.clinic.domain.FetchClinic
import app.clinic.domain.FetchFirstClinic
import app.clinic.domain.UserPermissionsSource
import app.clinic.permissions.UserPermissions
import app.clinic.relations.AccessLevel
import app.clinic.relations.PatientClinicRelation
import app.clinic.ui.ReviewButtonState
import app.clinic.ui.RightsButtonState
import app.clinic.ui.mapper.ClinicInfoMapper
import app.clinic.ui.mapper.ClinicMapMapper
import app.clinic.ui.mapper.ContactsMode
import app.clinic.ui.model.MapMode
import app.clinic.usecase.ClinicCampaignsInteractor
import app.clinic.usecase.ClinicEditRequest
import app.clinic.usecase.DeleteClinic
import app.clinic.usecase.EditClinic
import app.clinic.usecase.FavoriteClinicInteractor
import app.clinic.usecase.FetchClinicAffiliates
import app.synetec.BaseSyneTecViewModel.Event
import app.synetec.BaseSyneTecViewModel.Message
import app.synetec.BaseSyneTecViewModel.Screen
import app.synetec.SyneTecState.FavoriteButtonState
import app.synetec.SyneTecState.Section
import app.synetec.events.SyneTecExternalEvent
import app.errors.ErrorMappers
import app.geo.FindCityByCoordinates
import app.locale.LocaleProvider
import app.logging.Loggable
import app.logging.Logger
import logging.logger
import app.navigation2.Navigator
import app.navigation2.back
import app.navigation2.navigate
import app.navigation.destinations.AnalyticsScreens
import app.network.ApiBaseUrl
import app.presentation.NavigationCommand
import app.presentation.launchWithResult
import app.presentation.reducer.unexpectedEvent
import app.utils.asSuccess
import kotlin.properties.Delegates
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import me.ondoc.data.models.ModerationStatus
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.libs.network.data.models.ClinicModel
import me.ondoc.patient.libs.network.data.models.ImageUrls
import me.ondoc.platform.config.JsonConfig

/**
 * The screen starts in SyneTecState.Loading. It reaches Content only through ProfileLoaded, or
 * Error through ProfileLoadFailed. isOndoc only changes how resolveClinicActions decides whether a
 * clinic counts as active.
 */
class SyneTecViewModel(
    private val destination: Destination.SyneTec,
    private val isOndoc: Boolean,
    private val jsonConfig: JsonConfig,
    private val activityNavigation: ActivityNavigation,
    private val clinicStatsInteractor: ClinicStatsInteractor,
    private val navigation: Navigator<Destination>,
    private val fetchClinic: FetchClinic,
    private val fetchFirstClinic: FetchFirstClinic,
    private val deleteClinic: DeleteClinic,
    private val findCityByCoordinates: FindCityByCoordinates,
    private val editClinic: EditClinic,
    private val clinicCampaignsInteractor: ClinicCampaignsInteractor,
    private val fetchClinicAffiliates: FetchClinicAffiliates,
    val favoriteClinicInteractor: FavoriteClinicInteractor,
    private val userPermissionsSource: UserPermissionsSource,
    private val clinicReviewedEventsSource: ClinicReviewedEventsSource,
    private val clinicAccessEventsSource: ClinicAccessEventsSource,
    private val fetchPatientClinicRelations: FetchPatientClinicRelations,
    private val syneTecEventsDispatcher: SyneTecEventsDispatcher,
    private val startAppointmentBookingFlow: StartAppointmentBookingUseCase,
    private val baseUrl: ApiBaseUrl,
    private val localeProvider: LocaleProvider,
    private val resources: Resources,
) : BaseSyneTecViewModel(
    initialState = SyneTecState.Loading
), Loggable by logger() {

    /**
     * Read once at construction. isSelfMode, loadProfileInfo and hideContacts all branch on this
     * value, so the mode cannot change during the view model's life.
     */
    private val mode: Destination.SyneTec.Mode = destination.mode

    // In self mode contacts stay hidden unless the config allows showing them for insurance clinics
    private val hideContacts: Boolean = isSelfMode() &&
            jsonConfig.insuranceClinicsShowContacts != true

    /**
     * Reading this before the first ProfileLoaded is reduced throws IllegalStateException, because
     * of the notNull delegate. Every handler that uses it therefore assumes the profile has
     * already loaded.
     */
    private var cachedCurrentClinicModel: ClinicModel by Delegates.notNull()
    /**
     * Holds the last relation delivered by ClinicRightsLoaded, including null. PrivacyClicked
     * requires it to be non-null.
     */
    private var clinicRights: PatientClinicRelation? = null
    /**
     * Checked by CampaignsRefreshRequested so that a campaign refresh is not started while the
     * profile (which also loads campaigns) is still loading.
     */
    private var profileJob: Job? = null
    /**
     * Set by updateMarketingInfo. CampaignsRefreshRequested also checks it, so a second refresh is
     * not stacked on a running one.
     */
    private var marketingJob: Job? = null
    /**
     * loadClinicRights cancels the previous job before starting a new one, so only the latest
     * rights request can deliver a result.
     */
    private var rightsJob: Job? = null
    /**
     * toggleFavorite skips launching while this is active, and a retry cancels it before reloading
     * the profile.
     */
    private var favoriteJob: Job? = null

    /**
     * Every dispatched Event goes through reduceState, which returns the next state and may also
     * run side effects.
     */
    override val reducer: (SyneTecState, Event) -> SyneTecState =
        { state, event -> reduceState(state, event) }

    /**
     * The profile load starts first, then both listeners begin collecting. Listener events that
     * arrive while still Loading follow the Loading branches below: a review is ignored and an
     * access change goes to unexpectedEvent.
     */
    init {
        // Starts the initial load. Its result comes back as ProfileLoaded or ProfileLoadFailed.
        loadProfileInfo()
        listenClinicReviewedEvents()
        listenClinicRightsAccessEvents()
    }

    /**
     * Most user events are only meaningful on Content, and on Loading or Error they are passed to
     * unexpectedEvent. The exceptions that quietly return the state unchanged are campaign
     * refreshes, campaign results and review events, which can arrive from background sources at
     * any time.
     */
    private fun reduceState(state: SyneTecState, event: Event): SyneTecState =
        when (event) {
            // Cancels a pending favorite toggle so its result cannot land on the reloaded screen.
            // It then restarts the profile load and shows Loading until the new result arrives.
            OnRetryClicked -> {
                favoriteJob?.cancel()
                loadProfileInfo()
                SyneTecState.Loading
            }

            // The state is returned unchanged. Navigation happens as a side effect.
            BackClicked -> {
                navigation.back()
                state
            }

            // Builds the edit request from the cached clinic. The edit screen's answer comes back
            // later as EditResultReceived.
            EditClicked -> {
                val request = ClinicEditRequest.from(cachedCurrentClinicModel)
                navigate(NavigationCommand.To(Screen.EditClinic(request)))
                state
            }

            // The button flips immediately, before the request finishes. toggleFavorite is given
            // the old state so the result events can confirm the flip or roll it back.
            OnFavoriteClicked -> when (state) {
                is SyneTecState.Content -> {
                    // Unavailable stays as it is and launches nothing. Favorite becomes
                    // NotFavorite and NotFavorite becomes Favorite, each starting a toggle request
                    // for the cached clinic id.
                    val favoriteButtonState = when (val current = state.header.favoriteButtonState) {
                        is FavoriteButtonState.Unavailable -> current
                        is FavoriteButtonState.Available.Favorite -> {
                            toggleFavorite(current, cachedCurrentClinicModel.id)
                            FavoriteButtonState.Available.NotFavorite
                        }

                        is FavoriteButtonState.Available.NotFavorite -> {
                            toggleFavorite(current, cachedCurrentClinicModel.id)
                            FavoriteButtonState.Available.Favorite
                        }
                    }
                    val header = state.header.copy(favoriteButtonState = favoriteButtonState)
                    // Rights depend on the new favorite state. Becoming Favorite runs
                    // resolveClinicActions, which may start a rights load and return Updated.
                    // Becoming NotFavorite or Unavailable clears rights.
                    val rights = when (favoriteButtonState) {
                        is FavoriteButtonState.Unavailable -> null
                        FavoriteButtonState.Available.Favorite -> {
                            val clinic = cachedCurrentClinicModel
                            val userPermissions = userPermissionsSource.current()
                            resolveClinicActions(
                                userPermissions,
                                ModerationStatus.isAppointmentActionAllowed(clinic.moderationStatus),
                                clinic.worksWithUs,
                                favoriteButtonState,
                                clinic.clinicGroup?.id,
                                clinic.id,
                            )
                        }

                        FavoriteButtonState.Available.NotFavorite -> null
                    }
                    // Only the header and rights change. Sections, campaigns and affiliates are
                    // kept.
                    state.copy(header = header, rights = rights)
                }

                SyneTecState.Error,
                SyneTecState.Loading,
                -> unexpectedEvent(state, event)
            }

            // Sets isLoading until AppointmentFlowStarted or AppointmentFlowFailed clears it
            // again.
            AppointmentClicked -> when (state) {
                is SyneTecState.Content -> {
                    val newState = state.copy(isLoading = true)
                    // The cover image is turned into a full URL against the API base URL. The
                    // clinic's schedule is passed along with it.
                    startAppointmentFlowBooking(
                        cachedCurrentClinicModel.id,
                        cachedCurrentClinicModel.name,
                        ImageUrls.fullUrl(cachedCurrentClinicModel.coverImage, baseUrl.value),
                        cachedCurrentClinicModel.schedule,
                    )
                    newState
                }

                SyneTecState.Error,
                SyneTecState.Loading,
                -> unexpectedEvent(state, event)
            }

            is ContactClicked -> when (state) {
                is SyneTecState.Content -> {
                    // The contact click is recorded against the current screen's analytics name
                    // before the contact is handed to the UI as a message.
                    clinicStatsInteractor.trackContactClick(
                        cachedCurrentClinicModel.id,
                        ClinicStatsSource.Screen(AnalyticsScreens.of(destination)),
                    )
                    showMessage(Message.OpenContact(event.contact.value))
                    state
                }

                SyneTecState.Loading,
                SyneTecState.Error,
                -> unexpectedEvent(state, event)
            }

            // single() throws unless exactly one Description section exists. The ProfileLoaded
            // branch adds one only for a non-blank description, so this event must only come from
            // a profile that has one.
            DescriptionClicked -> when (state) {
                is SyneTecState.Content -> {
                    val text = state.sections.filterIsInstance<Section.Description>().single().text
                    navigate(NavigationCommand.To(Screen.Description(text)))
                    state
                }

                SyneTecState.Loading,
                SyneTecState.Error,
                -> unexpectedEvent(state, event)
            }

            // Uses the cached clinic, so this must only be sent after the profile has loaded.
            OnScreenOpened -> {
                clinicStatsInteractor.trackClinicView(cachedCurrentClinicModel.id)
                state
            }

            is CampaignsRefreshRequested -> when (state) {
                is SyneTecState.Content -> {
                    // A refresh starts only when neither the profile load nor an earlier campaign
                    // load is running. Otherwise the request is dropped, because the running job
                    // will deliver fresh campaigns anyway.
                    if (profileJob?.isActive != true && marketingJob?.isActive != true) {
                        updateMarketingInfo(cachedCurrentClinicModel.id)
                    }
                    state
                }

                SyneTecState.Loading,
                SyneTecState.Error,
                -> state
            }

            is CampaignClicked -> {
                // Opens the campaign by its session id. This works in any state.
                navigation.forwardTo(Destination.Campaign(event.campaignSessionId))
                state
            }

            is AffiliateClicked -> when (state) {
                is SyneTecState.Content -> {
                    // checkNotNull throws IllegalStateException if the profile produced no
                    // affiliates block. first throws NoSuchElementException if the clicked id is
                    // not among the loaded clinics.
                    val affiliates = checkNotNull(state.affiliates)
                    val clinic = affiliates.clinics.first { it.id == event.clinicId }
                    // The tapped affiliate opens as a new profile in Other mode, carrying the
                    // already loaded model so it is not fetched again.
                    navigation.navigate(
                        Destination.SyneTec(Destination.SyneTec.Mode.Other(clinic))
                    )
                    state
                }

                SyneTecState.Loading,
                SyneTecState.Error,
                -> unexpectedEvent(state, event)
            }

            is ShowAllAffiliatesClicked -> when (state) {
                is SyneTecState.Content -> {
                    val affiliates = checkNotNull(state.affiliates)
                    // If every affiliate is already loaded, the map opens right away.
                    // ClinicMapMapper may return null for a clinic, and mapNotNull drops it from
                    // the map. Otherwise the remaining pages are fetched first, and the map opens
                    // from AffiliatesLoaded.
                    if (affiliates.allLoaded) {
                        val mapItems = affiliates.clinics.mapNotNull { clinic ->
                            ClinicMapMapper.map(clinic, jsonConfig.isShowClinicDetailMap, hideContacts, MapMode.Profile)
                        }.toImmutableList()
                        navigate(NavigationCommand.To(Screen.Map(mapItems)))
                        state
                    } else {
                        val newState = state.copy(isLoading = true)
                        fetchAllClinicAffiliates(cachedCurrentClinicModel.id)
                        newState
                    }
                }

                SyneTecState.Loading,
                SyneTecState.Error,
                -> unexpectedEvent(state, event)
            }

            is ReviewClicked -> when (state) {
                is SyneTecState.Content -> {
                    navigation.navigate(Destination.ClinicReview.Default(cachedCurrentClinicModel.id))
                    state
                }

                SyneTecState.Error,
                SyneTecState.Loading,
                -> unexpectedEvent(state, event)
            }

            is PrivacyClicked -> when (state) {
                is SyneTecState.Content -> {
                    // requireNotNull throws if no rights relation has been loaded yet, or if the
                    // cached clinic has no group id. The privacy button therefore relies on both
                    // being present.
                    val rights = requireNotNull(clinicRights)
                    val clinicGroupId = requireNotNull(cachedCurrentClinicModel.clinicGroup?.id)
                    // Missing group details become empty strings. The logo uses the primary URL,
                    // then the secondary URL, then an empty string.
                    val groupName = rights.groupInfo?.name ?: ""
                    val groupDescription = rights.groupInfo?.description ?: ""
                    val groupLogo = rights.groupInfo?.logo?.primaryUrl
                        ?: rights.groupInfo?.logo?.secondaryUrl
                        ?: ""
                    navigation.navigate(
                        Destination.ClinicPrivacy.ClinicGroupPrivacyDetails(
                            Destination.ClinicPrivacy.ClinicGroupPrivacyDetails.Source.Group(
                                clinicGroupId,
                                groupName,
                                groupDescription,
                                groupLogo,
                            )
                        )
                    )
                    state
                }

                SyneTecState.Error,
                SyneTecState.Loading,
                -> unexpectedEvent(state, event)
            }

            is DeleteClicked -> when (state) {
                is SyneTecState.Content -> {
                    // isLoading stays on until ClinicDeleted or ClinicDeleteFailed.
                    val newState = state.copy(isLoading = true)
                    deleteClinicCreatedByUser(cachedCurrentClinicModel.id)
                    newState
                }

                SyneTecState.Error,
                SyneTecState.Loading,
                -> unexpectedEvent(state, event)
            }

            is EditResultReceived -> when (state) {
                is SyneTecState.Content -> {
                    val newState = state.copy(isLoading = true)
                    val clinicId = cachedCurrentClinicModel.id
                    // The edit screen may return no request. requireNotNull then throws
                    // IllegalArgumentException rather than sending an empty edit.
                    val request = requireNotNull(event.request)
                    editClinicCreatedByUser(clinicId, request)
                    newState
                }

                SyneTecState.Error,
                SyneTecState.Loading,
                -> unexpectedEvent(state, event)
            }

            is CityLookupRequested -> when (state) {
                is SyneTecState.Content -> {
                    // Runs asynchronously. The state does not change until CityFound or
                    // CityLookupFailed.
                    findCityByCoordinatesInternal(event.citySelectionState, event.lat, event.lng)
                    state
                }

                SyneTecState.Error,
                SyneTecState.Loading,
                -> unexpectedEvent(state, event)
            }

            is ActivityScreenRequested -> {
                // Opens the clinic's activity-based screen by id, whatever the current state.
                activityNavigation.open(ActivityNavigation.Screen.Clinic(event.id))
                state
            }

            is Event.ProfileLoaded -> {
                val clinic = event.clinic
                // This is the only place the cached model is set. Every later handler reads the
                // clinic from here.
                cachedCurrentClinicModel = clinic
                val appointmentActionAllowed = ModerationStatus.isAppointmentActionAllowed(clinic.moderationStatus)
                val worksWithUs = clinic.worksWithUs
                val userPermissions = userPermissionsSource.current()
                // The star shows only for clinics the interactor accepts. Its on or off state
                // comes from clinic.isFavorite, where null counts as not favorite. Rejected
                // clinics get Unavailable, carrying the isOnlyOneClinic config flag.
                val favoriteButtonState: FavoriteButtonState = if (favoriteClinicInteractor.canBeFavorite(clinic)) {
                    if (clinic.isFavorite == true) {
                        FavoriteButtonState.Available.Favorite
                    } else {
                        FavoriteButtonState.Available.NotFavorite
                    }
                } else {
                    FavoriteButtonState.Unavailable(jsonConfig.isOnlyOneClinic)
                }
                // The map is built for every profile, but it may be hidden further down by
                // visibleClinicMap.
                val clinicMap = ClinicMapMapper.map(clinic, jsonConfig.isShowClinicDetailMap, hideContacts, MapMode.Profile)
                // A null isCreatedByUser is treated as false.
                val isCreatedByUser = clinic.isCreatedByUser ?: false
                val clinicId = cachedCurrentClinicModel.id
                val header = SyneTecState.Header(
                    coverImageUrl = clinic.coverImage?.let { ImageUrls.fullUrl(it, baseUrl.value) },
                    logoImageUrl = clinic.logoImage?.let { ImageUrls.thumbnailUrl(it, baseUrl.value) },
                    favoriteButtonState = favoriteButtonState,
                    isCreatedByUser = isCreatedByUser,
                    name = clinic.name,
                    subtitle = clinic.subtitle,
                    info = ClinicInfoMapper.map(
                        clinic,
                        userPermissions,
                        if (hideContacts) ContactsMode.Hidden else ContactsMode.Shown,
                    ),
                )
                // Sections are added in a fixed order: Services, Doctors, Prices, Specializations,
                // AnalysesShowcase, Description. For example, a non-self clinic with services, 0
                // doctors, no prices and a non-blank description gets exactly [Services,
                // Description].
                val sections = buildList<Section> {
                    if (clinic.hasServices == true && !isSelfMode()) {
                        add(Section.Services)
                    }
                    // A null doctor count is treated as 0, so the section needs at least one
                    // doctor.
                    if ((clinic.doctorsCount ?: 0) > 0) {
                        add(Section.Doctors)
                    }
                    if (clinic.hasPrices == true && !isSelfMode()) {
                        add(Section.Prices)
                    }
                    // Specializations need a non-empty list and a moderation status that allows
                    // appointments.
                    clinic.specializations?.let { specializations ->
                        if (appointmentActionAllowed && specializations.isNotEmpty()) {
                            add(Section.Specializations(specializations.toImmutableList()))
                        }
                    }
                    // The analyses showcase is off when the config value is null. It is also off
                    // in self mode and for clinics the user created.
                    if ((jsonConfig.showAnalyzesShowcaseInClinic ?: false) && !isSelfMode() && !isCreatedByUser) {
                        add(Section.AnalysesShowcase)
                    }
                    // A description that is null or made only of whitespace adds no section, which
                    // is also why DescriptionClicked can call single().
                    clinic.description?.let { description ->
                        if (!description.isBlank()) {
                            add(Section.Description(jsonConfig.isShowCompanyInsteadOfClinic, description))
                        }
                    }
                }.toImmutableList()
                // Self mode never shows campaigns, even though loadProfileInfo fetched them.
                val campaigns = if (isSelfMode()) {
                    null
                } else {
                    buildCampaignsState(event.campaigns, event.unreadCampaignsCount)
                }
                // The map is hidden only when appointments are not allowed and the user did not
                // create the clinic. Either condition alone keeps it visible.
                val visibleClinicMap = if (!appointmentActionAllowed && !isCreatedByUser) null else clinicMap
                val affiliates = if (!isSelfMode()) {
                    // The first page was requested with limit 3 and may include this clinic, so it
                    // is removed first. For example, if the page is this clinic plus two others,
                    // otherClinics has 2 entries, hasMore is false and allLoaded is true. If the
                    // page holds three other clinics, hasMore is true and allLoaded is false.
                    val otherClinics = excludeCurrentClinic(event.affiliates)
                    if (!jsonConfig.isShowFilials || otherClinics.isEmpty()) {
                        null
                    } else {
                        val hasMore = otherClinics.size > 2
                        // At most two pins are previewed. An affiliate whose map mapping or pin is
                        // null is skipped, so items can be shorter than two.
                        val items = otherClinics.take(2).mapNotNull { affiliate ->
                            val affiliateId = affiliate.id
                            ClinicMapMapper.map(affiliate, jsonConfig.isShowClinicDetailMap, hideContacts, MapMode.Profile)
                                ?.pin
                                ?.let { SyneTecState.Affiliates.Item(affiliateId, it) }
                        }.toImmutableList()
                        // The block is dropped when no previewable pin remains, even if
                        // otherClinics is non-empty.
                        if (items.isNotEmpty()) {
                            // The full list of others is kept so that AffiliateClicked and the map
                            // can use it. allLoaded is the inverse of hasMore.
                            SyneTecState.Affiliates(items, hasMore, otherClinics.toImmutableList(), !hasMore)
                        } else {
                            null
                        }
                    }
                } else {
                    null
                }
                // No review button appears in self mode, or unless the clinic allows appointments,
                // worksWithUs is true and reviews are enabled in config. When shown, canBeReviewed
                // set to true enables the button, and false or null disables it.
                val review = if (isSelfMode() ||
                    !(appointmentActionAllowed && worksWithUs && jsonConfig.isClinicReviewEnabled)
                ) {
                    null
                } else if (clinic.canBeReviewed == true) {
                    ReviewButtonState.Enabled(jsonConfig.isShowCompanyInsteadOfClinic)
                } else {
                    ReviewButtonState.Disabled
                }
                // In non-self mode this may also start a rights load as a side effect.
                val rights = if (!isSelfMode()) {
                    resolveClinicActions(
                        userPermissions,
                        appointmentActionAllowed,
                        worksWithUs,
                        favoriteButtonState,
                        clinic.clinicGroup?.id,
                        clinic.id,
                    )
                } else {
                    null
                }
                // Building a new Content replaces any previous one, so a reload after an edit also
                // resets isLoading.
                SyneTecState.Content(
                    clinicId,
                    false,
                    header,
                    sections,
                    campaigns,
                    visibleClinicMap,
                    affiliates,
                    review,
                    rights,
                )
            }

            is Event.ProfileLoadFailed -> SyneTecState.Error

            is Event.CampaignsLoaded -> when (state) {
                is SyneTecState.Content ->
                    state.copy(campaigns = buildCampaignsState(event.campaigns, event.unreadCampaignsCount))

                // A campaign result that arrives while Loading or Error is discarded instead of
                // treated as an error.
                SyneTecState.Loading,
                SyneTecState.Error,
                -> state
            }

            is Event.CampaignsLoadFailed -> {
                // The error message is shown in every state. The state itself is kept.
                showMessage(Message.Error(event.message))
                state
            }

            is Event.FavoriteToggled -> when (state) {
                is SyneTecState.Content -> {
                    // Confirms the optimistic flip. Only removing a favorite is reported to the
                    // external dispatcher, with the cached clinic id.
                    val favoriteButtonState = when (event.previousState) {
                        FavoriteButtonState.Available.Favorite -> {
                            syneTecEventsDispatcher.onEvent(
                                SyneTecExternalEvent.OnClinicUnFavorite(cachedCurrentClinicModel.id)
                            )
                            FavoriteButtonState.Available.NotFavorite
                        }

                        FavoriteButtonState.Available.NotFavorite -> FavoriteButtonState.Available.Favorite
                    }
                    // The header is written again from previousState. This restores the confirmed
                    // value even if a skipped second tap has flipped the button in the meantime.
                    state.copy(header = state.header.copy(favoriteButtonState = favoriteButtonState))
                }

                SyneTecState.Error,
                SyneTecState.Loading,
                -> unexpectedEvent(state, event)
            }

            is Event.FavoriteToggleFailed -> {
                // A failed toggle puts back the state from before the tap and shows the mapped
                // error.
                val newState = when (state) {
                    is SyneTecState.Content ->
                        state.copy(header = state.header.copy(favoriteButtonState = event.previousState))

                    SyneTecState.Error,
                    SyneTecState.Loading,
                    -> unexpectedEvent(state, event)
                }
                showMessage(Message.Error(event.message))
                newState
            }

            is Event.AffiliatesLoaded -> when (state) {
                is SyneTecState.Content -> {
                    // The fetched pages are added after the clinics already known, minus the
                    // current clinic. distinct drops entries equal to earlier ones, which removes
                    // overlap between the first page and later pages.
                    val affiliates = checkNotNull(state.affiliates)
                    val allClinics = (affiliates.clinics + excludeCurrentClinic(event.affiliates))
                        .distinct()
                        .toImmutableList()
                    // allLoaded becomes true, so the next ShowAllAffiliatesClicked opens the map
                    // without fetching again.
                    val updatedAffiliates = affiliates.copy(clinics = allClinics, allLoaded = true)
                    val mapItems = allClinics.mapNotNull { clinic ->
                        ClinicMapMapper.map(clinic, jsonConfig.isShowClinicDetailMap, hideContacts, MapMode.Profile)
                    }.toImmutableList()
                    // The map opens straight from this result, completing the
                    // ShowAllAffiliatesClicked request that started the fetch.
                    navigate(NavigationCommand.To(Screen.Map(mapItems)))
                    state.copy(isLoading = false, affiliates = updatedAffiliates)
                }

                SyneTecState.Loading,
                SyneTecState.Error,
                -> unexpectedEvent(state, event)
            }

            is Event.AffiliatesLoadFailed -> when (state) {
                is SyneTecState.Content -> {
                    val newState = state.copy(isLoading = false)
                    showMessage(Message.Error(event.message))
                    newState
                }

                SyneTecState.Loading,
                SyneTecState.Error,
                -> unexpectedEvent(state, event)
            }

            is Event.ClinicReviewed -> when (state) {
                is SyneTecState.Content -> {
                    // Only the review button for this clinic is disabled, and only if it is
                    // currently Enabled. Reviews of other clinics, or a button that is Disabled or
                    // absent, leave the state unchanged.
                    if (event.clinicId == cachedCurrentClinicModel.id && state.review is ReviewButtonState.Enabled) {
                        state.copy(review = ReviewButtonState.Disabled)
                    } else {
                        state
                    }
                }

                SyneTecState.Loading,
                SyneTecState.Error,
                -> state
            }

            is Event.ClinicRightsLoaded -> when (state) {
                is SyneTecState.Content -> {
                    val relation = event.relation
                    var rights: RightsButtonState.Granted? = null
                    // Rights appear only when a relation exists and the favorite button is
                    // enabled. A relation with a null access level also gives no rights. BASIC and
                    // EXTENDED map to their Granted variants.
                    if (relation != null && state.header.favoriteButtonState.enabled) {
                        rights = when (relation.accessLevel) {
                            null -> null
                            AccessLevel.BASIC -> RightsButtonState.Granted.Basic(jsonConfig.isShowCompanyInsteadOfClinic)
                            AccessLevel.EXTENDED -> RightsButtonState.Granted.Extended(jsonConfig.isShowCompanyInsteadOfClinic)
                        }
                    }
                    val newState = state.copy(rights = rights)
                    // The raw relation, including null, is stored for PrivacyClicked, even when no
                    // button is shown.
                    clinicRights = event.relation
                    newState
                }

                SyneTecState.Loading,
                SyneTecState.Error,
                -> unexpectedEvent(state, event)
            }

            is Event.ClinicRightsLoadFailed -> when (state) {
                is SyneTecState.Content -> {
                    // A failed rights load clears the rights button and shows the error.
                    val newState = state.copy(rights = null)
                    showMessage(Message.Error(event.message))
                    newState
                }

                SyneTecState.Loading,
                SyneTecState.Error,
                -> unexpectedEvent(state, event)
            }

            is Event.ClinicAccessChanged -> when (state) {
                is SyneTecState.Content -> when (val accessEvent = event.accessEvent) {
                    is ClinicAccessEvent.Revoked -> {
                        // On a revocation the screen closes, whichever clinic the event names.
                        navigation.back()
                        state
                    }

                    is ClinicAccessEvent.Granted -> {
                        // A grant for another clinic is ignored. A grant for this one sets the
                        // rights button straight from the event's access level, without
                        // refetching.
                        if (accessEvent.clinicId == cachedCurrentClinicModel.id) {
                            val rights = when (accessEvent.accessLevel) {
                                AccessLevel.BASIC ->
                                    RightsButtonState.Granted.Basic(jsonConfig.isShowCompanyInsteadOfClinic)

                                AccessLevel.EXTENDED ->
                                    RightsButtonState.Granted.Extended(jsonConfig.isShowCompanyInsteadOfClinic)
                            }
                            state.copy(rights = rights)
                        } else {
                            state
                        }
                    }

                    is ClinicAccessEvent.Changed -> {
                        // Works like Granted, but it also shows the event's message through the
                        // error channel.
                        if (accessEvent.clinicId != cachedCurrentClinicModel.id) {
                            state
                        } else {
                            val rights = when (accessEvent.accessLevel) {
                                AccessLevel.BASIC ->
                                    RightsButtonState.Granted.Basic(jsonConfig.isShowCompanyInsteadOfClinic)

                                AccessLevel.EXTENDED ->
                                    RightsButtonState.Granted.Extended(jsonConfig.isShowCompanyInsteadOfClinic)
                            }
                            val newState = state.copy(rights = rights)
                            showMessage(Message.Error(accessEvent.message))
                            newState
                        }
                    }
                }

                SyneTecState.Loading,
                SyneTecState.Error,
                -> unexpectedEvent(state, event)
            }

            is Event.ClinicDeleted -> when (state) {
                is SyneTecState.Content -> {
                    val newState = state.copy(isLoading = false)
                    // After a successful delete the screen goes back. isLoading is cleared on the
                    // state being left.
                    navigation.back()
                    newState
                }

                SyneTecState.Loading,
                SyneTecState.Error,
                -> unexpectedEvent(state, event)
            }

            is Event.ClinicDeleteFailed -> when (state) {
                is SyneTecState.Content -> {
                    val newState = state.copy(isLoading = false)
                    showMessage(Message.Error(event.message))
                    newState
                }

                SyneTecState.Loading,
                SyneTecState.Error,
                -> unexpectedEvent(state, event)
            }

            is Event.ClinicEdited -> when (state) {
                is SyneTecState.Content -> {
                    // The edit screen is closed first, then the profile reloads. The state stays
                    // Content, with isLoading still on from EditResultReceived, until the new
                    // ProfileLoaded replaces it.
                    navigate(NavigationCommand.Back())
                    loadProfileInfo()
                    state
                }

                SyneTecState.Loading,
                SyneTecState.Error,
                -> unexpectedEvent(state, event)
            }

            is Event.ClinicEditFailed -> when (state) {
                is SyneTecState.Content -> {
                    val newState = state.copy(isLoading = false)
                    showMessage(Message.Error(event.message))
                    newState
                }

                SyneTecState.Loading,
                SyneTecState.Error,
                -> unexpectedEvent(state, event)
            }

            is Event.CityFound -> when (state) {
                is SyneTecState.Content -> {
                    // Writes the city id and name into the MutableState that came with the
                    // request, so the UI holding that state sees the result directly.
                    event.citySelectionState.value = event.city.id to event.city.name
                    state
                }

                SyneTecState.Loading,
                SyneTecState.Error,
                -> unexpectedEvent(state, event)
            }

            is Event.CityLookupFailed -> when (state) {
                is SyneTecState.Content -> {
                    showMessage(Message.Error(event.message))
                    state
                }

                SyneTecState.Loading,
                SyneTecState.Error,
                -> unexpectedEvent(state, event)
            }

            is Event.AppointmentFlowStarted -> when (state) {
                is SyneTecState.Content -> {
                    val newState = state.copy(isLoading = false)
                    // Opens the first step of booking returned by the use case, after clearing
                    // isLoading.
                    navigation.navigate(event.destination)
                    newState
                }

                SyneTecState.Loading,
                SyneTecState.Error,
                -> unexpectedEvent(state, event)
            }

            is Event.AppointmentFlowFailed -> when (state) {
                is SyneTecState.Content -> {
                    val newState = state.copy(isLoading = false)
                    showMessage(Message.Error(event.message))
                    newState
                }

                SyneTecState.Loading,
                SyneTecState.Error,
                -> unexpectedEvent(state, event)
            }
        }

    /**
     * Self mode carries its own flag, so Mode.Self with value false counts as not self. The Other
     * and Default modes are never self.
     */
    private fun isSelfMode(): Boolean {
        return when (val clinicMode = mode) {
            is Destination.SyneTec.Mode.Self -> clinicMode.value
            is Destination.SyneTec.Mode.Other,
            Destination.SyneTec.Mode.Default,
            -> false
        }
    }

    /**
     * Compares by id with the cached clinic, so it must run after the cache is set. In
     * ProfileLoaded that happens a few lines earlier.
     */
    private fun excludeCurrentClinic(clinics: List<ClinicModel>): List<ClinicModel> {
        return clinics.filterNot { it.id == cachedCurrentClinicModel.id }
    }

    /**
     * For example, 6 fetched campaigns give hasMore true and show the first 5. Any of those 5
     * without info is skipped, so fewer than 5 may appear while hasMore still says there are more.
     */
    private fun buildCampaignsState(
        clinicCampaigns: List<Campaign>,
        unreadCampaignsCount: Int
    ): SyneTecState.Campaigns? {
        // No campaigns means no campaigns block at all, rather than an empty one.
        if (clinicCampaigns.isEmpty()) {
            return null
        }
        val hasMore = clinicCampaigns.size > CAMPAIGNS_VISIBLE_COUNT
        val campaigns = clinicCampaigns
            .take(CAMPAIGNS_VISIBLE_COUNT)
            .mapNotNull { campaign ->
                val campaignInfo = campaign.info ?: return@mapNotNull null
                // Any status other than READ counts as unread. A null image gives a null URL.
                SyneTecState.Campaigns.Item(
                    id = campaign.id,
                    isUnread = campaign.status != CampaignStatus.READ,
                    title = campaignInfo.title,
                    imageUrl = campaignInfo.image?.let { ImageUrls.fullUrl(it, baseUrl.value) },
                    button = campaignInfo.button.toButtonState(localeProvider.locale, resources)
                )
            }

        // The unread count comes from the separate count request, not from these items, so it can
        // differ from the number of unread items shown.
        return SyneTecState.Campaigns(
            unreadCount = unreadCampaignsCount,
            hasMore = hasMore,
            items = campaigns.toImmutableList()
        )
    }

    /**
     * The result comes back as ClinicDeleted or ClinicDeleteFailed, with the error mapped by
     * ErrorMappers.
     */
    private fun deleteClinicCreatedByUser(clinicId: Long) = launchWithResult(
        block = { deleteClinic(clinicId) },
        success = { Event.ClinicDeleted },
        error = { Event.ClinicDeleteFailed(ErrorMappers.map(it)) },
    )

    /**
     * A successful edit comes back as ClinicEdited, carrying the block's result. A failure comes
     * back as ClinicEditFailed.
     */
    private fun editClinicCreatedByUser(
        clinicId: Long,
        request: ClinicEditRequest,
    ) = launchWithResult(
        block = { editClinic(clinicId, request) },
        success = { Event.ClinicEdited(it) },
        error = { Event.ClinicEditFailed(ErrorMappers.map(it)) },
    )

    /**
     * Pages are fetched one after another until an empty page ends the loop. For example, offsets
     * 2 and 22 return 20 clinics each and offset 42 returns none, so 40 clinics are dispatched.
     * The Int.MAX_VALUE bound only stops the loop if no empty page ever arrives.
     */
    private fun fetchAllClinicAffiliates(clinicId: Long) = viewModelScope.launch {
        val affiliates = buildList {
            // The first affiliates are loaded together with the profile, paging continues after them
            for (offset in 2..Int.MAX_VALUE step AFFILIATES_PAGE_SIZE) {
                // Any failed page logs, reports AffiliatesLoadFailed and leaves the coroutine.
                // Pages already fetched are dropped, not delivered.
                val affiliatesBatch = fetchClinicAffiliates(clinicId, offset, AFFILIATES_PAGE_SIZE).getOrElse {
                    Logger.error(loggerTag, it, "$AFFILIATES_LOAD_FAILED_LOG_MESSAGE$clinicId, offset: $offset")
                    dispatch(Event.AffiliatesLoadFailed(ErrorMappers.map(it)))
                    return@launch
                }
                if (affiliatesBatch.isEmpty()) {
                    break
                }
                addAll(affiliatesBatch)
            }
        }

        // Sent only after every page has loaded. Duplicates and the current clinic are removed in
        // the AffiliatesLoaded branch.
        dispatch(Event.AffiliatesLoaded(affiliates))
    }

    private fun findCityByCoordinatesInternal(
        citySelectionState: MutableState<Pair<Long, String>>,
        latitude: Double,
        longitude: Double,
    ) = viewModelScope.launch {
        // A successful lookup that finds no city returns early and dispatches nothing, so the
        // selection state stays as it was. A failure is logged with the coordinates and reported.
        val event = findCityByCoordinates(latitude, longitude).fold(
            onSuccess = { city ->
                if (city == null) return@launch
                Event.CityFound(citySelectionState, city)
            },
            onFailure = {
                Logger.error(loggerTag, it, "Failed to find city for coordinates: $latitude, $longitude")
                Event.CityLookupFailed(ErrorMappers.map(it))
            },
        )
        dispatch(event)
    }

    /**
     * Collects in viewModelScope for the view model's whole life. Each review event is forwarded
     * with its clinic id, and the reducer keeps only those for the current clinic.
     */
    private fun listenClinicReviewedEvents() {
        clinicReviewedEventsSource.eventsFlow
            .onEach {
                dispatch(Event.ClinicReviewed(it.clinicId))
            }
            .launchIn(viewModelScope)
    }

    /**
     * Every access event is forwarded as is. The reducer decides from the event type and clinic id
     * whether it applies here.
     */
    private fun listenClinicRightsAccessEvents() {
        clinicAccessEventsSource.eventsFlow
            .onEach {
                dispatch(Event.ClinicAccessChanged(it))
            }
            .launchIn(viewModelScope)
    }

    /**
     * Only the newest rights request may finish. Its relation is handled by ClinicRightsLoaded,
     * and a failure by ClinicRightsLoadFailed.
     */
    private fun loadClinicRights(clinicGroupId: Long, clinicId: Long) {
        rightsJob?.cancel()
        rightsJob = launchWithResult(
            block = { fetchPatientClinicRelations.load(clinicGroupId, clinicId) },
            success = { Event.ClinicRightsLoaded(it) },
            error = { Event.ClinicRightsLoadFailed(ErrorMappers.map(it)) },
        )
    }

    /**
     * Returns Updated and starts a rights load only when all four checks pass. Otherwise it
     * returns null and loads nothing. For example, with isOndoc true, an allowed moderation status
     * and worksWithUs false, isActive is false and the result is null.
     */
    private fun resolveClinicActions(
        userPermissions: UserPermissions?,
        isActiveClinic: Boolean,
        worksWithUs: Boolean,
        favoriteButtonState: FavoriteButtonState,
        clinicGroupId: Long?,
        clinicId: Long,
    ): RightsButtonState.Updated? {
        val isClinicSharingEnabled = jsonConfig.isClinicSharingEnabled

        // Editing also needs clinic sharing turned on in config. A null permission object counts
        // as no edit right.
        val canEditClinic = isClinicSharingEnabled && userPermissions?.value == "edit"
        // When isOndoc is false, worksWithUs is ignored and only the moderation check counts.
        val isActive = if (isOndoc) isActiveClinic && worksWithUs else isActiveClinic

        return if (isActive && canEditClinic && favoriteButtonState.enabled && clinicGroupId != null) {
            loadClinicRights(clinicGroupId, clinicId)
            RightsButtonState.Updated
        } else {
            null
        }
    }

    /**
     * Asks for one campaign more than is shown, so buildCampaignsState can tell whether more
     * exist. Both requests start at once in viewModelScope.
     */
    private suspend fun loadMarketingInfo(clinicId: Long): Result<Pair<List<Campaign>, Int>> {
        val campaignsDeferred = viewModelScope.async {
            clinicCampaignsInteractor.campaigns(
                clinicId = clinicId,
                offset = 0,
                limit = CAMPAIGNS_LIMIT_WITH_EXTRA,
            )
        }
        val unreadCountDeferred = viewModelScope.async {
            clinicCampaignsInteractor.unreadCount(clinicId)
        }

        // A failed campaign request returns at once, without waiting for the unread count, which
        // keeps running in viewModelScope.
        val campaigns = campaignsDeferred.await().getOrElse { return Result.failure(it) }
        return try {
            // An exception thrown while awaiting the count becomes a failed Result, so callers
            // always get a Result instead of an exception.
            unreadCountDeferred.await().map { campaigns to it }
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    /** The profile's sources under the names its loaders ([ClinicDetailsLoader], [ClinicAffiliatesLoader]) read. */
    val clinicRepository: FetchClinic get() = fetchClinic

    /**
     * Exposes the affiliates source under the name the loaders read, as with clinicRepository
     * above.
     */
    val clinicAffiliatesInteractor: FetchClinicAffiliates get() = fetchClinicAffiliates

    /** The clinic's campaigns and unread count, as [MarketingInfoLoader] asks. */
    suspend fun loadMarketingInfoFor(clinicId: Long): Result<Pair<List<Campaign>, Int>> = loadMarketingInfo(clinicId)

    /**
     * Only the newest launch is stored in profileJob. The loads run concurrently, and the first
     * one to fail turns the whole attempt into ProfileLoadFailed.
     */
    private fun loadProfileInfo() {
        profileJob = viewModelScope.launch {
            // Self mode knows only an id, so the clinic is loaded later. Other mode already
            // carries the clinic, which is cast to ClinicModel and throws ClassCastException if it
            // is anything else. Default mode logs an analytics event and asks for the first
            // clinic's id.
            val clinicIdResult: Result<Pair<Long, ClinicModel?>> = when (val clinicMode = mode) {
                is Destination.SyneTec.Mode.Self -> (clinicMode.id to null).asSuccess()
                is Destination.SyneTec.Mode.Other -> {
                    val clinic = clinicMode.clinic as ClinicModel
                    (clinic.id to clinic).asSuccess()
                }
                Destination.SyneTec.Mode.Default -> {
                    AnalyticsLogger.logEvent("Clinic EMC screen view")
                    fetchFirstClinic().map { it.id to null }
                }
            }
            // runCatching turns a failed id lookup, or any failed result from the three loads,
            // into the failure branch below.
            val profileResult = runCatching {
                val (clinicId, clinic) = clinicIdResult.getOrThrow()
                // These three loads are started in viewModelScope, not as children of this launch,
                // so they run concurrently and belong to the view model's lifetime.
                val clinicDeferred = viewModelScope.async {
                    ClinicDetailsLoader(clinic, this@SyneTecViewModel, clinicId)
                }
                val marketingInfoDeferred = viewModelScope.async { MarketingInfoLoader(this@SyneTecViewModel, clinicId) }
                // The first affiliates page uses offset 0 and limit 3. The ProfileLoaded branch
                // removes the current clinic from it, keeps at most two previews, and compares the
                // remaining count with two to decide hasMore.
                val affiliatesDeferred = viewModelScope.async { fetchClinicAffiliates(clinicId, 0, 3) }

                // The results are awaited in order, so a failure in a later load is seen only
                // after the earlier ones finish.
                val loadedClinic = clinicDeferred.await().getOrThrow()
                val (campaigns, unreadCampaignsCount) = marketingInfoDeferred.await().getOrThrow()
                val affiliates = affiliatesDeferred.await().getOrThrow()
                Event.ProfileLoaded(loadedClinic, campaigns, unreadCampaignsCount, affiliates)
            }
            profileResult
                .onSuccess { dispatch(it) }
                .onFailure {
                    // The error is logged, then mapped for the Error state.
                    Logger.error(loggerTag, it, "Failed to download clinic profile")
                    dispatch(Event.ProfileLoadFailed(ErrorMappers.map(it)))
                }
        }
    }

    /**
     * The two null arguments are passed through unchanged. The current screen's analytics name is
     * used both as the screen argument and as the booking origin.
     */
    private fun startAppointmentFlowBooking(
        clinicId: Long,
        clinicName: String,
        clinicImageUrl: String?,
        schedule: ClinicSchedule2?,
    ) = launchWithResult(
        block = {
            startAppointmentBookingFlow(
                clinicId,
                clinicName,
                clinicImageUrl,
                schedule,
                null,
                null,
                ScreenArgs(AnalyticsScreens.of(destination)),
                AnalyticsEvent.BookingStarted.Origin.FromScreen(AnalyticsScreens.of(destination)),
            )
        },
        success = { Event.AppointmentFlowStarted(it.toDestination()) },
        error = {
            Logger.error(loggerTag, it, "Failed to acquire first appointment step")
            Event.AppointmentFlowFailed(ErrorMappers.map(it))
        },
    )

    /**
     * A tap while a toggle is still running starts no new request, but the reducer has already
     * flipped the button.
     */
    private fun toggleFavorite(previousState: FavoriteButtonState.Available, clinicId: Long) {
        if (favoriteJob?.isActive == true) {
            return
        }
        // The request direction comes from the state before the tap: a Favorite state sends Remove
        // and any other sends Add. Both result events carry previousState so the reducer can
        // confirm the flip or roll it back.
        favoriteJob = launchWithResult(
            block = {
                if (previousState is FavoriteButtonState.Available.Favorite) {
                    FavoriteToggler(SyneTecModel.Favorite.Toggle.Remove, this@SyneTecViewModel, clinicId)
                } else {
                    FavoriteToggler(SyneTecModel.Favorite.Toggle.Add, this@SyneTecViewModel, clinicId)
                }
            },
            success = { Event.FavoriteToggled(previousState) },
            error = { Event.FavoriteToggleFailed(ErrorMappers.map(it), previousState) },
        )
    }

    /**
     * Stored so that CampaignsRefreshRequested can see a refresh is already running. A success
     * becomes CampaignsLoaded with the pair split apart.
     */
    private fun updateMarketingInfo(clinicId: Long) {
        marketingJob = launchWithResult(
            block = { loadMarketingInfo(clinicId) },
            success = { (campaigns, unreadCampaignsCount) -> Event.CampaignsLoaded(campaigns, unreadCampaignsCount) },
            error = { Event.CampaignsLoadFailed(ErrorMappers.map(it)) },
        )
    }

    companion object {
        /**
         * The page size used for every request after the first affiliates page.
         */
        private const val AFFILIATES_PAGE_SIZE = 20
        /**
         * The clinic id and the offset are appended after this prefix when a page fails.
         */
        private const val AFFILIATES_LOAD_FAILED_LOG_MESSAGE = "Failed to retrieve clinic affiliates for " +
                "clinic with ID: "

        /**
         * The largest number of campaign cards shown in the profile.
         */
        private const val CAMPAIGNS_VISIBLE_COUNT = 5
        /**
         * One more than the visible count, so that 6 returned campaigns show as 5 cards with
         * hasMore set.
         */
        private const val CAMPAIGNS_LIMIT_WITH_EXTRA = CAMPAIGNS_VISIBLE_COUNT + 1
    }
}
