/*
 * Shows one event's details from a view model built from the destination. The screen collects the
 * view model's state and draws a spinner, a not-loaded message or the card, and taps become
 * actions dispatched back to the view model. One-off effects arrive on a separate stream collected
 * once per view model: calendar inserts and dial requests start activities, and errors go to the
 * snackbar. The card picks its buttons from the two button slots, the payment state and which of
 * its parts are visible.
 */
package event.details

import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.card.action.ClinicSelectionState
import app.card.action.ContactState
import app.card.action.DataState
import app.card.action.DateState
import app.card.action.EventDetailsViewModel
import app.card.action.EventDetailsViewModel.Action
import app.card.action.NotificationsState
import app.card.action.TextState
import app.card.action.CardAction
import eventactions.PaymentActionListener
import eventcard.EventCardState
import eventcard.TimeZoneNote
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import resources.StringRes
import theme.AppTheme

/** An event's details: what, when, who and where, and the actions its state allows. */
@Composable
fun EventDetailsScreen(destination: Destination.Events.EventDetails.View) {
    val viewModel = koinViewModel<EventDetailsViewModel>(parameters = { parametersOf(destination) })
    val state by viewModel.state.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current

    // Keyed on the view model, so collection restarts only when the view model changes, not on
    // recomposition; showSnackbar suspends until the snackbar goes, so error effects are shown one
    // after another.
    LaunchedEffect(viewModel) {
        // The calendar location joins only the non-null clinic name and address, e.g. name "A"
        // with a null address gives "A"; the description does the same for doctor and clinic
        // phone, one per line.
        viewModel.observeSideEffects().collect { effect ->
            when (effect) {
                is EventDetailsViewModel.Effect.AddToCalendar -> context.startActivity(
                    Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                        .putExtra(CalendarContract.Events.TITLE, effect.title)
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, effect.state.startDate)
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, effect.state.endDate)
                        .putExtra(CalendarContract.Events.EVENT_LOCATION, listOfNotNull(effect.state.clinicName, effect.state.clinicAddress).joinToString(", "))
                        .putExtra(CalendarContract.Events.DESCRIPTION, listOfNotNull(effect.state.doctorFullName, effect.state.clinicPhone).joinToString("\n")),
                )

                is EventDetailsViewModel.Effect.Call -> context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${effect.phone}")))
                is EventDetailsViewModel.Effect.ShowError -> snackbarHostState.showSnackbar(effect.message)
            }
        }
    }

    Scaffold(
        topBar = {
            Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
                // Back is dispatched to the view model, which decides where to go, rather than
                // popping navigation here.
                IconButton(onClick = { viewModel.dispatch(Action.Back) }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
                Text(stringResource(StringRes.event_details), style = AppTheme.Typography.title)
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // Binding state to a local lets the smart cast to Visible hold in its branch, which a
            // delegated property can't give.
            when (val shown = state) {
                EventCardState.Loading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                EventCardState.Hidden -> Text(stringResource(StringRes.event_not_loaded), Modifier.align(Alignment.Center))
                is EventCardState.Visible -> EventCard(shown) { viewModel.dispatch(it) }
            }
        }
    }
}

@Composable
private fun EventCard(state: EventCardState.Visible, onAction: (Action) -> Unit) {
    // Turns the Pair of two slots into a list so each button check below can search both slots
    // with any.
    val slots = state.modeButtons.buttons.toList()
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        (state.data as? DataState.Visible)?.let { Text(it.data, style = AppTheme.Typography.title) }
        state.service.serviceName?.let { Text(it) }
        (state.date as? DateState.Visible)?.let { Text(it.date) }
        (state.timeZone as? TimeZoneNote.Visible)?.let { Text(it.text) }
        // A cancelled event gets a label in addition to any buttons its slots still allow.
        if (state.modeButtons is PaymentActionListener.Cancelled) Text(stringResource(StringRes.canceled))
        // Only a doctor's name is shown; clinic-only and hidden selections add no line.
        when (val selection = state.clinicState) {
            is ClinicSelectionState.ClinicSelection.Doctor -> Text(selection.doctor.name)
            is ClinicSelectionState.ClinicSelection.ClinicAndDoctor -> Text(selection.doctor.name)
            is ClinicSelectionState.ClinicSelection.Clinic, ClinicSelectionState.Hidden -> Unit
        }
        (state.contact as? ContactState.Visible)?.contactSectionState?.let { contact ->
            Text(contact.title)
            contact.address?.let { Text(it) }
            contact.phone?.let { Text(it) }
        }
        (state.clinicService as? TextState.Visible)?.let { Text(it.text) }
        (state.notifications as? NotificationsState.Visible)?.notifications?.forEach { (date, time) -> Text("$date $time") }

        // Cancel appears when either slot is a visible-visibility action or a reject; one match in
        // the pair is enough.
        if (slots.any { it is CardAction.VisibilityState.VisibilityVisible || it is CardAction.Reject }) {
            OutlinedButton(onClick = { onAction(Action.Cancel) }, Modifier.fillMaxWidth()) {
                Text(stringResource(StringRes.event_cancel))
            }
        }
        // Pay appears for the Pay payment state or when either slot is export-visible; both lead
        // to the same Pay action.
        if (state.modeButtons is PaymentActionListener.Pay || slots.any { it is CardAction.ExportVisibility.ExportVisible }) {
            Button(onClick = { onAction(Action.Pay) }, Modifier.fillMaxWidth()) { Text(stringResource(StringRes.event_pay)) }
        }
        // The patient's own events are edited in the event editor.
        if (state.modeButtons is PaymentActionListener.Personal) {
            // Edit is tied to the Personal case alone, whatever its slots hold.
            OutlinedButton(onClick = { onAction(Action.Edit) }, Modifier.fillMaxWidth()) { Text(stringResource(StringRes.event_edit)) }
        }
        // Add to calendar is offered only when the date part is visible.
        if (state.date is DateState.Visible) {
            OutlinedButton(onClick = { onAction(Action.AddToCalendar) }, Modifier.fillMaxWidth()) {
                Text(stringResource(StringRes.event_add_to_calendar))
            }
        }
        // Contact clinic is offered only when the calendar state carries a clinic phone; the view
        // model answers it, and its Call effect opens the dialer.
        if (state.addToCalendar.clinicPhone != null) {
            OutlinedButton(onClick = { onAction(Action.ContactClinic) }, Modifier.fillMaxWidth()) {
                Text(stringResource(StringRes.event_contact_clinic))
            }
        }
    }
}
