/*
 * Draws the referral editor's form from the view model's State and turns every gesture in it into
 * an Action passed to viewModel.handle, so the form keeps no state of its own beyond its scroll
 * position. The caller owns the time picker's state, the flag that shows it and the action to run
 * when it is confirmed. The caller also owns the delete confirmation, reached only through
 * onShowDeleteDialog.
 */
package app.ui.scaffold

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.attachments2.FileDownloader
import app.format.longDate
import model.AttachedListItem
import java.time.ZoneId
import referraledit.ReferralScreenViewModel
import referraledit.ReferralScreenViewModel.Contract.Action
import referraledit.ReferralScreenViewModel.Contract.Mode
import theme.AppTheme
import uikit.R

/** The referral editor's form: title, description, planned date, files; save, and delete an existing one. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun MedicalReferralEditContent(
    state: ReferralScreenViewModel.Contract.State,
    viewModel: ReferralScreenViewModel,
    @Suppress("UNUSED_PARAMETER") downloader: FileDownloader,
    timePickerState: MutableState<TimePickerState>,
    showTimePickerState: MutableState<Boolean>,
    pendingAction: MutableState<Action?>,
    onShowDeleteDialog: () -> Unit,
) {
    // The whole form scrolls as one column, so a long description or many files push the buttons
    // down instead of clipping them.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Back is handed to the view model like every other action rather than popped here.
            IconButton(onClick = { viewModel.handle(Action.Back) }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
            // Mode.Add gets the add title; any other mode, Edit included, gets the edit title.
            Text(
                stringResource(if (state.mode == Mode.Add) R.string.referrals_add else R.string.referral_edit),
                style = AppTheme.Typography.title,
            )
        }
        // The field is controlled: it shows state.title, so a keystroke appears only once
        // TitleChanged comes back through State.
        OutlinedTextField(
            value = state.title,
            onValueChange = { viewModel.handle(Action.TitleChanged(it)) },
            label = { Text(stringResource(R.string.referral_title_hint)) },
            modifier = Modifier.fillMaxWidth(),
        )
        // Same round trip as the title, through DescriptionChanged.
        OutlinedTextField(
            value = state.description,
            onValueChange = { viewModel.handle(Action.DescriptionChanged(it)) },
            label = { Text(stringResource(R.string.referral_description_hint)) },
            modifier = Modifier.fillMaxWidth(),
        )
        // A set date is shown in the long format for the device's time zone; null shows the
        // no-date text instead. A tap sends PickDate.
        Text(
            state.plannedDate?.let { stringResource(R.string.referral_planned_date, it.format(longDate(ZoneId.systemDefault()))) }
                ?: stringResource(R.string.referral_no_date),
            modifier = Modifier.fillMaxWidth().clickable { viewModel.handle(Action.PickDate) }.padding(vertical = 8.dp),
        )
        // Issuer and doctor both fall back to the same not-chosen text when null.
        Text(
            stringResource(R.string.referral_issuer, state.issuer?.name ?: stringResource(R.string.referral_doctor_not_chosen)),
            modifier = Modifier.fillMaxWidth().clickable { viewModel.handle(Action.PickIssuer) }.padding(vertical = 8.dp),
        )
        Text(
            stringResource(R.string.referral_doctor, state.doctor?.name ?: stringResource(R.string.referral_doctor_not_chosen)),
            modifier = Modifier.fillMaxWidth().clickable { viewModel.handle(Action.PickDoctor) }.padding(vertical = 8.dp),
        )
        // Only Document items are listed by name; other kinds of AttachedListItem in files are not
        // drawn.
        state.files.filterIsInstance<AttachedListItem.Document>().forEach { Text(it.name, style = AppTheme.Typography.caption) }
        TextButton(onClick = { viewModel.handle(Action.AddFile) }) { Text(stringResource(R.string.referral_add_file)) }
        // The failure text stays while isSaveFailed is set; clearing it is left to the view model.
        if (state.isSaveFailed) Text(stringResource(R.string.referral_save_failed))
        // Save is disabled while isLoading, so another tap cannot send a second Save during a
        // request.
        Button(onClick = { viewModel.handle(Action.Save) }, enabled = !state.isLoading, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.referral_save))
        }
        // Delete appears only in Edit mode, and its tap goes to the caller's dialog, not to the
        // view model.
        if (state.mode == Mode.Edit) {
            TextButton(onClick = onShowDeleteDialog) { Text(stringResource(R.string.delete)) }
        }
    }
    // Dismissing only clears the flag. OK clears it and then hands pendingAction to the view model
    // when one is set.
    if (showTimePickerState.value) {
        AlertDialog(
            onDismissRequest = { showTimePickerState.value = false },
            confirmButton = {
                TextButton(onClick = {
                    showTimePickerState.value = false
                    pendingAction.value?.let(viewModel::handle)
                }) { Text(stringResource(android.R.string.ok)) }
            },
            text = { TimePicker(timePickerState.value) },
        )
    }
}
