/*
 * Shows one referral through a ReferralDetailsViewModel that Koin builds from the View
 * destination, with null as its second parameter. The screen collects the model's state and shows
 * a spinner while loading, an error text on failure, and the details once the referral has loaded.
 * The top bar's title is read only in the loaded state. Every button forwards to a view-model
 * handler, so back, complete, edit and delete are all decided there.
 */
package referralview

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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.format.longDate
import me.ondoc.data.models.createAbbreviatedFio
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import referraldetails.ReferralDetailsViewModel
import referraldetails.ReferralDetailsViewModel.State
import theme.AppTheme
import java.time.ZoneId

/** A referral's view: what it is for, who gave it, its dates, and its actions. */
@Composable
fun MedicalReferralViewScreen(destination: Destination.MedicalReferrals.MedicalReferralsDetails.View) {
    val viewModel = koinViewModel<ReferralDetailsViewModel>(parameters = { parametersOf(destination, null) })
    // collectAsState recomposes the screen on each new state the view model emits.
    val state by viewModel.state.collectAsState()
    Scaffold(
        topBar = {
            Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = viewModel::onBackClicked) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
                // While the screen is loading or has failed, the title is an empty string, so the
                // top bar keeps its layout.
                Text(
                    (state as? State.Loaded)?.referral?.title.orEmpty(),
                    style = AppTheme.Typography.title,
                    modifier = Modifier.weight(1f),
                )
            }
        },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // Binding the state to a local lets the Loaded branch smart-cast, which a delegated
            // property cannot do.
            when (val shown = state) {
                State.Loading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                State.Error -> Text(stringResource(R.string.referral_error), Modifier.align(Alignment.Center))
                is State.Loaded -> ReferralDetails(shown, viewModel)
            }
        }
    }
}

@Composable
private fun ReferralDetails(state: State.Loaded, viewModel: ReferralDetailsViewModel) {
    val referral = state.referral
    // The formatter uses the device zone, the same zone TreatmentPlan uses to build completedAt
    // and plannedAt.
    val dates = longDate(ZoneId.systemDefault())
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // A missing optional field adds no row. The doctor line falls back to the clinic title,
        // and the diagnosis prefers the loaded classification's title over the plan's own
        // diagnosis string.
        referral.description?.let { Text(it, style = AppTheme.Typography.body) }
        // The first date present wins: a plan with both a completedTime and an expiredTime shows
        // only the completion date, and a plan with neither shows the no-date text.
        Text(
            referral.completedAt?.let { stringResource(R.string.referral_completed_on, it.format(dates)) }
                ?: referral.plannedAt?.let { stringResource(R.string.referral_planned_future, it.format(dates)) }
                ?: stringResource(R.string.referral_no_date),
            style = AppTheme.Typography.caption,
        )
        (referral.doctor?.let { createAbbreviatedFio(it.lastName, it.firstName, it.middleName) } ?: referral.clinic?.title)
            ?.let { Text(it, style = AppTheme.Typography.caption) }
        (state.diagnosis?.title ?: referral.treatmentPlan)?.let { Text(stringResource(R.string.referral_diagnosis, it)) }
        referral.purpose?.let { Text(stringResource(R.string.referral_purpose, it)) }
        referral.recommendations?.let { Text(stringResource(R.string.referral_recommendations, it)) }
        TextButton(onClick = viewModel::onCompleteClicked) {
            // Only the status "completed" offers to mark the referral active; any other status,
            // null included, offers to mark it done.
            Text(stringResource(if (referral.isCompleted) R.string.referral_mark_active else R.string.referral_mark_done))
        }
        TextButton(onClick = viewModel::onEditClicked) { Text(stringResource(R.string.referral_edit)) }
        TextButton(onClick = viewModel::onDeleteClicked) { Text(stringResource(R.string.delete)) }
    }
}
