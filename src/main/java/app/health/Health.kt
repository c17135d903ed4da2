/*
 * Draws the health screen from the view model's state and turns its side effects into Android
 * actions. The state chooses among a loading placeholder, an error text with a retry, and a lazy
 * list made of the greeting, the non-empty widget lanes, the first story and the feed blocks. Taps
 * go back to the view model as events through dispatch, and each collected effect opens an intent,
 * shows a toast or navigates. A shown phone-choice dialog is drawn over the content, and picking
 * either number dismisses it before the call effect is sent.
 */
package app.health

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.feed.FeedBlock
import app.health.vm.HealthContract.Dialog
import app.health.vm.HealthContract.Effect
import app.health.vm.HealthContract.Event
import app.health.vm.HealthViewModelImpl
import app.health.vm.ScreenState
import app.health.vm.StoryTarget
import androidx.compose.material3.SheetState
import health.widgets.lane.CellPlacement
import kotlinx.collections.immutable.toPersistentList
import health.widgets.lane.WidgetsLane
import health.widgets.lane.WidgetsLaneShim
import me.ondoc.patient.core.navigation.Destination
import mvi.DialogState
import org.koin.androidx.compose.koinViewModel
import stories.StoriesBlock
import stories.StoriesBlockShim
import theme.AppTheme

/**
 * The health screen: the greeting, the two widget lanes, the stories block and the feed, with a
 * way to the archived feed; placeholders while it loads, a retry when it fails.
 */
@Composable
fun Health(destination: Destination.Health, bottomSheetState: SheetState) {
    // Koin supplies the view model. Its state and dialog flows are collected as Compose state, so
    // each new value recomposes the screen.
    val viewModel = koinViewModel<HealthViewModelImpl>()
    val state by viewModel.state.collectAsState()
    val dialog by viewModel.dialog.collectAsState()
    val context = LocalContext.current
    val config = viewModel.jsonConfig

    // Each time the screen resumes, the widgets are asked to reload; nothing is undone on pause or
    // dispose.
    androidx.lifecycle.compose.LifecycleResumeEffect(viewModel) {
        viewModel.dispatch(Event.Ui.OnResumeWidgets)
        onPauseOrDispose {}
    }
    // Keyed on the view model, so collection restarts only if a different view model instance is
    // given.
    LaunchedEffect(viewModel) {
        viewModel.observeSideEffects().collect { effect ->
            fun open(intent: Intent) = try {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
            }
            when (effect) {
                is Effect.OpenUrl -> open(Intent(Intent.ACTION_VIEW, Uri.parse(effect.url)))
                is Effect.CallPhone -> open(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${effect.phone}")))
                // The telemed and external-service links come from the view model's JSON config,
                // not from the effect.
                Effect.OpenTelemed -> open(Intent(Intent.ACTION_VIEW, Uri.parse(config.telemedWidgetSiteUrl)))
                Effect.OpenExternalService -> open(Intent(Intent.ACTION_VIEW, Uri.parse(config.patientPanelUrl)))
                is Effect.OpenPatientProfile ->
                    Toast.makeText(context, effect.code, Toast.LENGTH_LONG).show()
                is Effect.ShowError -> Toast.makeText(context, effect.message, Toast.LENGTH_LONG).show()
                is Effect.Forward -> viewModel.navigation.forwardTo(effect.target)
                // Back and forward navigation go through the view model's navigator directly, not
                // through an intent.
                Effect.Close -> viewModel.navigation.navigateBack()
                // Nothing is done here for the tapped health tab.
                Effect.MainScreen -> Unit
                is Effect.DoctorsScreen -> viewModel.navigation.forwardTo(Destination.LegacyXmlScreen.Doctors)
                is Effect.PersonalDoctorScreen -> open(
                    app.fragment.base.IntentFactory.create(
                        context,
                        me.ondoc.patient.ui.screens.doctors.profile.PersonalDoctorActivity::class.java,
                        "extra::clinic_id" to effect.clinicId,
                    ),
                )
            }
        }
    }

    Column(Modifier.fillMaxSize().background(AppTheme.Colors.background)) {
        when (val screen = state) {
            is ScreenState.LoadingState -> {
                WidgetsLaneShim(CellPlacement.FullWidth)
                // The stories placeholder appears only when the loading state says the stories
                // block will be shown.
                if (screen.isStoriesBlockShown) StoriesBlockShim()
            }
            ScreenState.ErrorState -> Column(Modifier.padding(16.dp)) {
                Text(stringResource(R.string.health_load_failed), style = AppTheme.Typography.body)
                TextButton(onClick = { viewModel.dispatch(Event.Ui.OnErrorRetryButtonClick) }) {
                    Text(stringResource(R.string.health_retry))
                }
            }
            is ScreenState.ScreenShownState -> LazyColumn(Modifier.fillMaxSize()) {
                item {
                    Text(
                        when (val title = screen.titleState) {
                            is StoryTarget.UserName -> stringResource(R.string.health_hello_name, title.name)
                            // Only a UserName title carries a name to greet; Doctor and Meet both
                            // fall back to the plain greeting.
                            StoryTarget.Doctor, StoryTarget.Meet -> stringResource(R.string.health_hello)
                        },
                        Modifier.padding(16.dp),
                        style = AppTheme.Typography.title,
                    )
                }
                // There are two lanes: the first with fixed 156dp cells and the second at full
                // width. An empty lane is dropped, so with both empty no lane item is added.
                listOf(
                    screen.widgetsLane to CellPlacement.Placement.Fixed(156.dp),
                    screen.actualWidgetsLane to CellPlacement.FullWidth,
                ).filter { it.first.isNotEmpty() }.forEach { (lane, cellPlacement) ->
                    item {
                        // All three click callbacks dispatch to the view model; widget and
                        // appointment taps both become WidgetClick.
                        WidgetsLane(
                            widgets = lane.toPersistentList(),
                            onWidgetClicked = { viewModel.dispatch(Event.Ui.WidgetClick(it)) },
                            onAppointmentClicked = { viewModel.dispatch(Event.Ui.WidgetClick(it)) },
                            onBelsaTraClicked = { widget, action -> viewModel.dispatch(Event.Ui.EmbeddedAdvantageWidgetButtonClick(action, widget)) },
                            cellPlacement = cellPlacement,
                        )
                    }
                }
                // Only the first story of the block is shown; with no block or no stories, no item
                // is added.
                screen.storiesBlockState?.stories?.firstOrNull()?.let { story ->
                    item {
                        Column(Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp)) {
                            StoriesBlock(
                                story,
                                onStoryClicked = { viewModel.dispatch(Event.Ui.StoryClick(it)) },
                                onCloseStoryClicked = { viewModel.dispatch(Event.Screen.StoryCloseClick(it)) },
                            )
                        }
                    }
                }
                // Each feed entry is one lazy item. Its pagination retry dispatches the same event
                // as the full-screen retry button.
                items(screen.feedBlockState.data) { item ->
                    FeedBlock(
                        item,
                        onPaginationRetry = { viewModel.dispatch(Event.Ui.OnErrorRetryButtonClick) },
                        onDoctorClicked = { viewModel.dispatch(Event.Ui.DoctorClick(it)) },
                        onClinicClicked = { clinic ->
                            when (val id = clinic.id) {
                                is catalog.ClinicIdentity.Id -> viewModel.dispatch(Event.Ui.ClinicClick(id))
                            }
                        },
                        onArchiveFeedClicked = { viewModel.dispatch(Event.Ui.OnArchivedHealthClick) },
                        onFeedCardClicked = { viewModel.dispatch(Event.Screen.FeedCardClick(it)) },
                        onFeedPlaceholderClicked = { viewModel.dispatch(Event.Ui.OnAdvantageServiceCardClick(it)) },
                        onVideoChatClicked = { viewModel.dispatch(Event.Ui.OnLinkToConference(Event.Ui.ConferenceLink(it.appointmentId.toString()))) },
                    )
                }
            }
        }
    }

    // Dismisses the dialog before sending the call effect, so the dialog is cleared whichever
    // number is picked. Both buttons of the phone choice use it.
    fun call(phone: String) {
        viewModel.dispatch(Event.Screen.DialogDismissed)
        viewModel.sendEffect(Effect.CallPhone(phone))
    }
    (dialog as? DialogState.Shown)?.dialog?.let { shown ->
        when (shown) {
            is Dialog.PhoneChoice -> AlertDialog(
                onDismissRequest = { viewModel.dispatch(Event.Screen.DialogDismissed) },
                confirmButton = {
                    TextButton(onClick = { call(shown.phone) }) { Text(shown.phone) }
                },
                dismissButton = {
                    TextButton(onClick = { call(shown.additionalPhone) }) { Text(shown.additionalPhone) }
                },
                title = { Text(stringResource(R.string.health_choose_phone)) },
            )
        }
    }
}
