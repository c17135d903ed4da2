/*
 * Hosts the clinic profile. It collects SyneTecViewModel's state and renders Loading, Error or
 * Content, and each action in the content layout is dispatched to the view model as an event. Two
 * effects keyed by the view model listen to its side effects (dial a phone, show an error
 * snackbar) and to its navigation commands. Only the Description and Map screens are acted on
 * here. The description is held in local state and shown as a dialog. The map path writes the
 * clinic's and branches' locations to Realm, then starts the map activity. toShown converts the
 * view model's content into the layout's model.
 */
package clinic.profile.ui

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import activitynavigation.ActivityNavigation
import app.navigation2.Navigator
import app.navigation.compose.LocalDestinationController
import app.presentation.NavigationCommand
import app.synetec.AffiliateClicked
import app.synetec.AppointmentClicked
import app.synetec.BackClicked
import app.synetec.BaseSyneTecViewModel
import app.synetec.ContactClicked
import app.synetec.DescriptionClicked
import app.synetec.EditClicked
import app.synetec.OnFavoriteClicked
import app.synetec.OnMarketingCampaignClicked
import app.synetec.OnRetryClicked
import app.synetec.OnReviewsClicked
import app.synetec.OnScreenOpened
import app.synetec.PrivacyClicked
import app.synetec.ShowAllAffiliatesClicked
import app.synetec.SyneTecState
import app.synetec.SyneTecViewModel
import buttonstate.ButtonState
import clinicinfo.ClinicMapBlock
import io.realm.RealmList
import io.realm.f1_2
import me.ondoc.data.models.ClinicModel
import me.ondoc.data.models.LocationModel
import me.ondoc.patient.ui.screens.clinics.profile.ClinicAffiliatesMapActivity
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import profilestate.ClinicProfileState
import profilestate.ClinicProfileState.ServiceCategory
import uikit.StringRes

/**
 * The clinic profile: loading, a failure with its retry, or the clinic's header, contacts, service
 * buttons, campaigns, map, branches, review and rights blocks. A phone opens the dialer, the site
 * the browser, the map and the route the maps app.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun SyneTec(destination: Destination.SyneTec, bottomSheetState: SheetState) {
    // Keyed by destination.toString(), so each destination gets its own view model, created with
    // that destination as its parameter.
    val viewModel = koinViewModel<SyneTecViewModel>(key = destination.toString()) { parametersOf(destination) }
    val state by viewModel.state.collectAsState()
    // checkNotNull fails at once when there is no hosting activity, which every intent and
    // ActivityNavigation below needs.
    val activity = checkNotNull(LocalActivity.current)
    val navigator = koinInject<Navigator<Destination>>(Destination.qualifier())
    // Remembered per activity, so a new activity instance gets a new ActivityNavigation.
    val activityNavigation = remember(activity) { ActivityNavigation(activity, navigator) }
    val snackbarHostState = remember { SnackbarHostState() }
    // Text for the description dialog. Null hides the dialog. A Description command sets it, and
    // dismissing or OK clears it.
    var description by remember { mutableStateOf<String?>(null) }
    // Opens any URI string with ACTION_VIEW. It is used for the site, the map pin (geo:) and the
    // route (google.navigation:).
    val open = { uri: String -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri))) }

    LaunchedEffect(viewModel) {
        // Collects side effects for as long as this view model is composed. OpenContact puts the
        // value after "tel:" as it is. ACTION_DIAL opens the dialer with the number filled in and
        // does not place the call.
        viewModel.observeSideEffects().collect { message ->
            when (message) {
                is BaseSyneTecViewModel.Message.OpenContact ->
                    activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${message.value}")))
                is BaseSyneTecViewModel.Message.Error -> snackbarHostState.showSnackbar(message.message)
            }
        }
    }
    // Anything that is not a NavigationCommand.To gives a null screen and is ignored. So is any To
    // screen other than Description and Map.
    LaunchedEffect(viewModel) {
        viewModel.navigationCommands.collect { command ->
            // The editing of a clinic the user created has no screen yet.
            val screen = (command as? NavigationCommand.To)?.screen
            // Setting the text recomposes the screen and brings up the AlertDialog below.
            if (screen is BaseSyneTecViewModel.Screen.Description) {
                description = screen.text
            }
            if (screen is BaseSyneTecViewModel.Screen.Map) {
                // Only Content carries the clinic's id and map. While the state is Loading or
                // Error, a Map command is dropped.
                val clinic = viewModel.state.value as? SyneTecState.Content ?: return@collect
                // executeTransaction runs synchronously, so the locations are written before the
                // map activity is started.
                keepClinicLocations(clinic.clinicId, clinic.map, screen.items)
                ClinicAffiliatesMapActivity.start(activity, clinic.clinicId)
            }
        }
    }

    // One snackbar host serves the side-effect collector and the content layout.
    Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // Binding state to a local value lets the Content branch smart-cast and read its
            // fields.
            when (val shown = state) {
                SyneTecState.Loading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                SyneTecState.Error -> Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(stringResource(StringRes.clinic_profile_error))
                    // Retry dispatches OnRetryClicked, and the view model then decides the next
                    // state.
                    TextButton(onClick = { viewModel.dispatch(OnRetryClicked) }) { Text(stringResource(StringRes.clinic_profile_retry)) }
                }
                is SyneTecState.Content -> {
                    // Keyed by clinicId, so OnScreenOpened is sent when content first appears and
                    // again only if the clinic id changes. It is not sent on recomposition or when
                    // isLoading flips.
                    LaunchedEffect(shown.clinicId) { viewModel.dispatch(OnScreenOpened) }
                    // The destination is provided as LocalDestinationController to the whole
                    // layout. Every callback only dispatches an event, except map and route, which
                    // open intents directly. The map callback does nothing when the content has no
                    // map pin.
                    CompositionLocalProvider(LocalDestinationController provides destination) { ProfileShownStateLayout(
                        destination = destination,
                        state = shown.toShown(),
                        scrollState = rememberScrollState(),
                        snackbarHostState = snackbarHostState,
                        activityNavigation = { activityNavigation },
                        onBackClicked = { viewModel.dispatch(BackClicked) },
                        onEditClicked = { viewModel.dispatch(EditClicked) },
                        openBrowser = { open(it) },
                        onToggleFavorite = { viewModel.dispatch(OnFavoriteClicked) },
                        onMakeAppointmentClicked = { viewModel.dispatch(AppointmentClicked) },
                        onCallClicked = { viewModel.dispatch(ContactClicked(it)) },
                        onAboutClinicClicked = { viewModel.dispatch(DescriptionClicked) },
                        onClinicCampaignClicked = { viewModel.dispatch(OnMarketingCampaignClicked(it)) },
                        onMapClicked = { shown.map?.pin?.let { open("geo:${it.latitude},${it.longitude}") } },
                        onBuildRouteClicked = { latitude, longitude -> open("google.navigation:q=$latitude,$longitude") },
                        onAffiliateClicked = { viewModel.dispatch(AffiliateClicked(it)) },
                        onShowAllAffiliates = { viewModel.dispatch(ShowAllAffiliatesClicked) },
                        onSubmitReview = { viewModel.dispatch(OnReviewsClicked) },
                        onAdjustClinicRightsClicked = { viewModel.dispatch(PrivacyClicked) },
                    ) }
                    // The content stays on screen while isLoading, with a centred spinner drawn
                    // over it.
                    if (shown.isLoading) CircularProgressIndicator(Modifier.align(Alignment.Center))
                }
            }
            // Checked whatever the state is, so a description set earlier still shows after a
            // state change.
            description?.let { text ->
                AlertDialog(
                    onDismissRequest = { description = null },
                    confirmButton = { TextButton(onClick = { description = null }) { Text(stringResource(android.R.string.ok)) } },
                    text = { Text(text) },
                )
            }
        }
    }
}

/**
 * The layout's model of the view model's content: the sections that have a service button (the
 * services are the clinic's directions; the specializations have none yet), the favourite toggle, the editing
 * of a clinic the user created.
 */
internal fun SyneTecState.Content.toShown(): ClinicProfileState.Shown = ClinicProfileState.Shown(
    clinicId = clinicId,
    header = ClinicProfileState.Header(
        coverImageUrl = header.coverImageUrl,
        logoImageUrl = header.logoImageUrl,
        title = header.name,
        website = header.info.website,
        contacts = header.info.contacts,
        isEditable = header.isCreatedByUser,
        favorite = when (header.favoriteButtonState) {
            // Both Available states map to the On/Off toggle. Any Unavailable state hides the
            // toggle.
            SyneTecState.FavoriteButtonState.Available.Favorite -> ClinicProfileState.Favorite.Toggle.On
            SyneTecState.FavoriteButtonState.Available.NotFavorite -> ClinicProfileState.Favorite.Toggle.Off
            is SyneTecState.FavoriteButtonState.Unavailable -> ClinicProfileState.Favorite.None
        },
    ),
    serviceCategories = sections.mapNotNull { section ->
        when (section) {
            // Sections keep their order, and each maps to one service button. Specializations maps
            // to null and mapNotNull drops it, so [Doctors, Specializations, Prices] gives
            // [Doctors, PriceList].
            SyneTecState.Section.Doctors -> ServiceCategory.Doctors
            SyneTecState.Section.Prices -> ServiceCategory.PriceList
            SyneTecState.Section.AnalysesShowcase -> ServiceCategory.Analyzes
            is SyneTecState.Section.Description -> ServiceCategory.About(section.isCompany)
            // Directions carries the clinic id.
            SyneTecState.Section.Services -> ServiceCategory.Directions(clinicId)
            is SyneTecState.Section.Specializations -> null
        }
    },
    campaigns = campaigns,
    clinicMapBlock = map,
    affiliates = affiliates,
    reviewsBlock = review,
    clinicRights = rights,
)

/** The clinic's campaigns: each one's title (marked while unread) and its button's title. */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun ClinicCampaignsContent(
    clinicId: Long,
    campaigns: SyneTecState.Campaigns,
    activityNavigation: () -> ActivityNavigation,
    onCampaignClicked: (Long) -> Unit,
) {
    // The unread count is added only when above zero. With 3 unread the header reads the title
    // followed by " (3)". With 0 it is the bare title.
    Column(Modifier.padding(16.dp)) {
        Text(stringResource(StringRes.clinic_campaigns) + if (campaigns.unreadCount > 0) " (${campaigns.unreadCount})" else "")
        campaigns.items.forEach { item ->
            Column(Modifier.clickable { onCampaignClicked(item.id) }.padding(vertical = 8.dp)) {
                // Unread titles get a "• " prefix. A second line appears only for a visible
                // content button: its title and preview value, with blank parts dropped, joined by
                // a space.
                Text(if (item.isUnread) "• ${item.title}" else item.title)
                (item.button as? ButtonState.Visible.Content)?.let { Text(listOf(it.title, it.previewValueText).filter(String::isNotBlank).joinToString(" ")) }
            }
        }
        // "All campaigns" goes out as an async ActivityNavigation event with the clinic id, not
        // through a caller callback.
        TextButton(onClick = { activityNavigation().emitAsync(ActivityNavigation.Event.CampaignsClicked(clinicId)) }) {
            Text(stringResource(StringRes.clinic_campaigns_all))
        }
    }
}

/** The other clinics of the group: each one's name, and the map of all. */
@Composable
internal fun AffiliatesBlockContent(
    affiliates: SyneTecState.Affiliates,
    onShowAllAffiliates: () -> Unit,
    onAffiliateClicked: (Long) -> Unit,
) {
    Column(Modifier.padding(16.dp)) {
        Text(stringResource(StringRes.clinic_affiliates))
        // Each branch is listed by its pin title, and a tap reports the branch item's id.
        affiliates.items.forEach { item ->
            Text(item.pin.title, Modifier.clickable { onAffiliateClicked(item.id) }.padding(vertical = 8.dp))
        }
        TextButton(onClick = onShowAllAffiliates) { Text(stringResource(StringRes.clinic_affiliates_all)) }
    }
}

/**
 * Keeps the clinic [clinicId] with the places of [map] and of its branches [branches] on the
 * device, where the branches' map (ClinicAffiliatesMapActivity) reads them.
 */
private fun keepClinicLocations(clinicId: Long, map: ClinicMapBlock?, branches: List<ClinicMapBlock>) {
    // f1_2.b() gives the Realm instance, and `use` closes it after the transaction, whether the
    // transaction succeeds or fails.
    f1_2.b().use { realm ->
        realm.executeTransaction {
            val clinic = ClinicModel.findOrCreate(realm, clinicId)
            // A null map clears any location stored for the clinic.
            clinic.location = map?.toLocation()
            // The affiliate list is replaced as a whole. Stored branches missing from [branches]
            // are unlinked, and an empty list leaves none. Each branch's row is found by its pin's
            // clinic id, and its name and location are overwritten.
            clinic.affiliates = RealmList<ClinicModel>().apply {
                branches.forEach { branch ->
                    add(ClinicModel.findOrCreate(realm, branch.pin.clinicId).also {
                        it.name = branch.pin.title
                        it.location = branch.toLocation()
                    })
                }
            }
        }
    }
}

/**
 * Copies the address and the pin's coordinates into a new LocationModel. The pin's title and the
 * phone are not kept.
 */
private fun ClinicMapBlock.toLocation() = LocationModel().also {
    it.address = address
    it.latitude = pin.latitude
    it.longitude = pin.longitude
}
