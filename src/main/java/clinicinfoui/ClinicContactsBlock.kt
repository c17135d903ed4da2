/*
 * Two composables lay out clinic details in a column and report taps only through the lambdas they
 * are given. ClinicContactsBlock shows the optional title, address and working hours, then a
 * button per phone, the appointment button, the callback layout and, when a chat id exists, the
 * chat starter. ClinicMapBlockContent shows a map pin's title, address and phone, with map and
 * route buttons.
 */
package clinicinfoui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import clinicinfo.ClinicContact
import clinicinfo.ClinicContacts
import clinicinfo.ClinicMapBlock
import clinic.profile.callback.ClinicCallbackLayout
import uikit.StringRes

/** The height of a contacts button, in dp. */
fun contactsButtonHeight(): Int = 48

/**
 * A clinic's contacts: the address, the working hours, a button for each phone and the
 * appointment and callback buttons; [title] heads them when given.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun ClinicContactsBlock(
    snackbarHostState: SnackbarHostState,
    contacts: ClinicContacts,
    modifier: Modifier,
    title: String?,
    onMakeAppointmentClicked: () -> Unit,
    onCallClicked: (ClinicContact.Phone) -> Unit,
) {
    Column(modifier) {
        // Each optional line is skipped when its value is null, so a clinic with no address or
        // hours just has fewer rows.
        title?.let { Text(it) }
        contacts.address?.let { Text(it) }
        contacts.workTime?.let { Text(it, modifier = Modifier.padding(top = 4.dp)) }
        // One outlined button per phone, in list order; an empty list draws none, and each tap
        // hands back that button's own phone.
        contacts.phones.forEach { phone ->
            OutlinedButton(onClick = { onCallClicked(phone) }, modifier = Modifier.padding(top = 8.dp)) { Text(phone.value) }
        }
        Button(onClick = onMakeAppointmentClicked, modifier = Modifier.padding(top = 8.dp)) {
            Text(stringResource(StringRes.clinic_make_appointment))
        }
        // The same snackbar host goes to the chat starter below, so both report through one host.
        ClinicCallbackLayout(snackbarHostState, Modifier.padding(top = 8.dp), contacts.callback)
        contacts.chatClinicId?.let { ClinicChatStarterButton(it, snackbarHostState) }
    }
}

/** The clinic on the map: its address, phone, the map and the route button. */
@Composable
fun ClinicMapBlockContent(
    mapBlock: ClinicMapBlock,
    onPhoneClicked: (ClinicContact.Phone) -> Unit,
    onMapClicked: () -> Unit,
    onBuildRouteClicked: (Double, Double) -> Unit,
) {
    Column(Modifier.padding(16.dp)) {
        Text(mapBlock.pin.title)
        mapBlock.address?.let { Text(it) }
        mapBlock.phone?.let { phone -> TextButton(onClick = { onPhoneClicked(phone) }) { Text(phone.value) } }
        // The pin's title also labels the map button, so it appears twice.
        TextButton(onClick = onMapClicked) { Text(mapBlock.pin.title) }
        // The coordinates are passed latitude first, then longitude.
        TextButton(onClick = { onBuildRouteClicked(mapBlock.pin.latitude, mapBlock.pin.longitude) }) {
            Text(stringResource(StringRes.build_route))
        }
    }
}
