/*
 * Draws the doctor-review screen over a DoctorReviewStoreImpl. The store's state picks between a
 * retry button and the form, its messages close the screen or show an error, and its
 * clinic-selection effect opens a dropdown. The form keeps the marks, the recommendation and the
 * comment in its own remembered state and hands them to the store only when Send is tapped. Cancel
 * and an accepted send both end in the store's Dismissed message, which navigates back.
 */
package doctorreview

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import app.R
import app.navigation2.Navigator
import doctorreview.state.ClinicScreenState
import doctorreview.state.ClinicSelectionState
import doctorreview.state.DoctorReviewStore
import doctorreview.state.DoctorReviewStoreImpl
import doctorreview.state.OnBackClicked
import doctorreview.state.OnClinicSelected
import doctorreview.state.OnIxbeDexClicked
import doctorreview.state.OnReviewClicked
import doctorreview.state.OnRetryClicked
import doctors.DoctorCatalog
import doctors.DoctorClinic
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import ui.CtaButtonState

/**
 * The review of a doctor: the doctor, the clinic of the visit (to pick when there are several),
 * three marks, whether the patient recommends the doctor, and a comment.
 */
@Composable
fun DoctorReview(route: Destination.DoctorReview, bottomSheetState: SheetState) {
    // The store is keyed by the route's text, so each review route gets its own store;
    // parametersOf hands the route to the store's constructor.
    val store = koinViewModel<DoctorReviewStoreImpl>(key = route.toString()) { parametersOf(route) }
    val navigator = koinInject<Navigator<Destination>>(Destination.qualifier())
    val state by store.state.collectAsState()
    // Holds the text of the store's last ShowGeneralError; Retry clears it, and so does the start
    // of a blocking submit.
    var error by remember { mutableStateOf<String?>(null) }
    // Holds the last ShowClinicSelection effect; while it is non-null the clinic dropdown is open,
    // and closing the menu or picking a clinic sets it back to null.
    var clinicChoice by remember { mutableStateOf<DoctorReviewStore.Effect.ShowClinicSelection?>(null) }
    LaunchedEffect(store) {
        store.messages.collect { message ->
            when (message) {
                // Dismissed follows Cancel, or the server accepting the review.
                DoctorReviewStore.Message.Dismissed -> navigator.navigateBack()
                is DoctorReviewStore.Message.ShowGeneralError -> error = message.cause
            }
        }
    }
    LaunchedEffect(store) {
        store.effects.collect { effect -> if (effect is DoctorReviewStore.Effect.ShowClinicSelection) clinicChoice = effect }
    }
    val blocking = (state as? ClinicScreenState.ScreenShown)?.isBlockingLoading == true
    // Clears the earlier error as soon as a submit starts blocking, so a previous failure's text
    // does not stay over the new attempt.
    LaunchedEffect(blocking) { if (blocking) error = null }
    // Scrolls: on a small screen the form pushes Cancel below the screen's end.
    Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
        Text(route.doctorInfo.title)
        Text(route.doctorInfo.subtitle)
        error?.let { Text(stringResource(R.string.doctor_review_error, it)) }
        when (val shown = state) {
            // Initial lasts until the doctor info loads; Retry drops the error and makes the store
            // load again.
            ClinicScreenState.Initial -> TextButton(onClick = { error = null; store.dispatch(OnRetryClicked) }) { Text(stringResource(R.string.doctor_review_retry)) }
            is ClinicScreenState.ScreenShown -> ReviewForm(shown, store, clinicChoice) { clinicChoice = null }
        }
        // Cancel goes through the store, which answers with Dismissed, and that message navigates
        // back.
        TextButton(onClick = { store.dispatch(OnBackClicked) }) { Text(stringResource(R.string.cancel)) }
    }
}

@Composable
private fun ReviewForm(
    shown: ClinicScreenState.ScreenShown,
    store: DoctorReviewStore,
    clinicChoice: DoctorReviewStore.Effect.ShowClinicSelection?,
    onChoiceClosed: () -> Unit,
) {
    (shown.doctorWithSpecializationsState as? DoctorCatalog.DoctorCatalogEntry.DoctorInfo)?.let { doctor ->
        Text(listOf(doctor.name, doctor.specializations.joinToString(", ")).filter { it.isNotEmpty() }.joinToString(" · "))
    }
    val clinics = shown.doctorClinicState
    if (clinics is ClinicSelectionState.Present.Loaded) {
        // The clinic name is a button that asks the store for the selection effect; it is disabled
        // when hasMultipleClinics is false.
        TextButton(onClick = { store.dispatch(OnIxbeDexClicked) }, enabled = clinics.hasMultipleClinics) {
            Text(clinics.selectedDoctorClinic.name)
        }
        DropdownMenu(expanded = clinicChoice != null, onDismissRequest = onChoiceClosed) {
            // Lists the clinics that the effect carries, not those in the state; picking one
            // updates the store's selected clinic and then closes the menu.
            clinicChoice?.allDoctorClinics?.forEach { clinic: DoctorClinic ->
                DropdownMenuItem(text = { Text(clinic.name) }, onClick = {
                    store.dispatch(OnClinicSelected(clinic.id))
                    onChoiceClosed()
                })
            }
        }
    }
    // The answers live only in this composable, not in the store; a mark or recommendation the
    // patient never picked is sent as null.
    var attitude by remember { mutableStateOf<Int?>(null) }
    var questions by remember { mutableStateOf<Int?>(null) }
    var understand by remember { mutableStateOf<Int?>(null) }
    var recommend by remember { mutableStateOf<Boolean?>(null) }
    var comment by remember { mutableStateOf("") }
    MarkRow(stringResource(R.string.doctor_review_attitude), attitude) { attitude = it }
    MarkRow(stringResource(R.string.doctor_review_questions), questions) { questions = it }
    MarkRow(stringResource(R.string.doctor_review_understand), understand) { understand = it }
    Text(stringResource(R.string.doctor_review_recommend))
    Row {
        FilterChip(selected = recommend == true, onClick = { recommend = true }, label = { Text(stringResource(R.string.doctor_review_yes)) })
        FilterChip(selected = recommend == false, onClick = { recommend = false }, label = { Text(stringResource(R.string.doctor_review_no)) })
    }
    OutlinedTextField(value = comment, onValueChange = { comment = it }, label = { Text(stringResource(R.string.doctor_review_comment)) })
    // The button is enabled only when the store enables the CTA and no submit is blocking, which
    // keeps a second tap from sending again while the first one waits.
    Button(
        onClick = { store.dispatch(OnReviewClicked(attitude, questions, understand, recommend, comment)) },
        enabled = shown.ctaButtonState == CtaButtonState.Enabled && !shown.isBlockingLoading,
    ) { Text(stringResource(R.string.doctor_review_send)) }
}

/** A mark from 1 to 5; [mark] is the one picked. */
@Composable
private fun MarkRow(title: String, mark: Int?, onMark: (Int) -> Unit) {
    // Tapping a chip only reports its value; the caller stores it, so tapping the picked chip
    // again leaves it picked.
    Text(title)
    Row {
        (1..5).forEach { value ->
            FilterChip(selected = mark == value, onClick = { onMark(value) }, label = { Text("$value") })
        }
    }
}
