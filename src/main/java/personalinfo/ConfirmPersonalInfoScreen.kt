/*
 * A Compose screen run by a Koin view model built for the destination. The view model's state
 * picks between a close-only notice and the editable form. Every edit and tap goes back as a
 * FieldEvent. Side effects set a local picker value that opens the birth date or gender dialog,
 * and each choice there returns as an event too. Errors appear one at a time in a snackbar.
 */
package personalinfo

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import confirmation.ConfirmationBaseViewModel
import confirmation.ConfirmationBaseViewModel.ConfirmationEvent.FieldEvent
import confirmation.ConfirmationBaseViewModel.Effect
import confirmation.ConfirmationViewState
import ctabutton.CtaButtonState
import gender.Gender
import me.ondoc.patient.core.navigation.Destination
import mvi.ResultEvent
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import vt.TopBar
import vt.backNavigationIcon
import wt.CtaButton
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

/** The personal data a booking or second opinion confirms: names, birth date, gender, Apply. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConfirmPersonalInfoScreen(destination: Destination.AppointmentBooking.ConfirmPersonalInfoDestination) {
    // parametersOf passes the destination to the view model's Koin definition.
    val viewModel = koinViewModel<ConfirmationBaseViewModel> { parametersOf(destination) }
    val state by viewModel.state.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // Null means no dialog. It is set only by side effects and cleared on dismiss or pick. Being
    // only remembered, it does not survive the screen's recreation.
    var picker by remember { mutableStateOf<Effect?>(null) }
    LaunchedEffect(Unit) {
        // Runs once for as long as the screen is shown. An event that is not a ResultEvent.Value
        // sets picker to null and so closes an open dialog.
        viewModel.observeSideEffects().collect { event -> picker = (event as? ResultEvent.Value)?.value }
    }
    LaunchedEffect(Unit) {
        // showSnackbar suspends until the snackbar goes away, so errors that arrive meanwhile wait
        // their turn.
        viewModel.errors.collect { error ->
            when (error) {
                is ConfirmationBaseViewModel.Error.Show -> snackbarHostState.showSnackbar(error.message)
            }
        }
    }
    Scaffold(
        topBar = {
            TopBar(stringResource(R.string.personal_info_title), backNavigationIcon { viewModel.dispatch(FieldEvent.BackClicked) })
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Column(Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState())) {
            // Taken as a local value so the smart cast to the form state holds across the branch.
            when (val form = state) {
                // With no form to edit, the screen offers only Close.
                ConfirmationViewState.ConfirmationEmptyState -> {
                    Text(stringResource(R.string.personal_info_by_owner))
                    CtaButton(
                        text = stringResource(R.string.personal_info_close),
                        contentPadding = PaddingValues(vertical = 16.dp),
                        ctaButtonState = CtaButtonState.Enabled,
                        onClick = { viewModel.dispatch(FieldEvent.CloseClicked) },
                    )
                }
                is ConfirmationViewState.ConfirmationFormState -> {
                    // A non-null error marks the field and shows the text under it.
                    Field(R.string.personal_info_surname, form.surname, form.surnameError) { viewModel.dispatch(FieldEvent.SurnameChanged(it)) }
                    Field(R.string.personal_info_name, form.name, form.nameError) { viewModel.dispatch(FieldEvent.NameChanged(it)) }
                    Field(R.string.personal_info_patronymic, form.patronymic, form.patronymicError) { viewModel.dispatch(FieldEvent.PatronymicChanged(it)) }
                    // Birth date and gender are not typed in: tapping sends an event, and the view
                    // model's answering effect opens the matching picker. A missing value shows as
                    // an empty string.
                    Text(
                        "${stringResource(R.string.personal_info_birth_date)}: ${form.birthDate ?: ""}",
                        Modifier.fillMaxWidth().clickable { viewModel.dispatch(FieldEvent.BirthDateClicked) }.padding(vertical = 12.dp),
                    )
                    Text(
                        "${stringResource(R.string.personal_info_gender)}: ${form.gender?.let { genderName(it) } ?: ""}",
                        Modifier.fillMaxWidth().clickable { viewModel.dispatch(FieldEvent.GenderClicked) }.padding(vertical = 12.dp),
                    )
                    // The form's status decides whether Apply is enabled.
                    CtaButton(
                        text = stringResource(R.string.personal_info_apply),
                        contentPadding = PaddingValues(vertical = 16.dp),
                        ctaButtonState = form.status,
                        onClick = { viewModel.dispatch(FieldEvent.ApplyClicked) },
                    )
                }
            }
        }
    }
    when (val shown = picker) {
        is Effect.ShowBirthDatePicker -> {
            // The day is given as UTC midnight and read back in UTC on confirm, so the same
            // calendar day comes back in any time zone. For example, 1990-05-17 becomes
            // 1990-05-17T00:00Z.
            val dateState = rememberDatePickerState(shown.birthDate?.atStartOfDay()?.toInstant(ZoneOffset.UTC)?.toEpochMilli())
            // Dismissing clears the picker and sends nothing. Confirming clears it and sends a
            // date only if one is selected.
            DatePickerDialog(
                onDismissRequest = { picker = null },
                confirmButton = {
                    TextButton(onClick = {
                        picker = null
                        dateState.selectedDateMillis?.let {
                            viewModel.dispatch(FieldEvent.BirthDateChanged(LocalDate.ofInstant(Instant.ofEpochMilli(it), ZoneOffset.UTC)))
                        }
                    }) { Text(stringResource(R.string.personal_info_apply)) }
                },
            ) { DatePicker(dateState) }
        }
        is Effect.ShowGenderPicker -> AlertDialog(
            onDismissRequest = { picker = null },
            confirmButton = {},
            title = { Text(stringResource(R.string.personal_info_gender)) },
            text = {
                Column {
                    // Every Gender entry is listed. A tap closes the dialog and sends that gender,
                    // which is why the confirm button is empty.
                    Gender.entries.forEach { gender ->
                        Text(
                            genderName(gender),
                            Modifier.fillMaxWidth().clickable {
                                picker = null
                                viewModel.dispatch(FieldEvent.GenderChanged(gender))
                            }.padding(vertical = 12.dp),
                        )
                    }
                }
            },
        )
        // Any other effect draws no dialog.
        null -> Unit
    }
}

@Composable
private fun Field(label: Int, value: String, error: String?, onChange: (String) -> Unit) {
    // Label is a string resource id. A null error leaves the field unmarked with no supporting
    // text.
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        label = { Text(stringResource(label)) },
        isError = error != null,
        supportingText = error?.let { { Text(it) } },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
    )
}

@Composable
private fun genderName(gender: Gender) = stringResource(
    when (gender) {
        Gender.FemaleGender -> R.string.personal_info_female
        Gender.MaleGender -> R.string.personal_info_male
    }
)
