/*
 * Shows a doctor's profile screen driven by DoctorProfileViewModel, drawing a progress bar, a
 * retry button or the loaded profile from the view model's state. Once loaded, the profile card is
 * followed by the specializations and one clickable row per clinic. Taps on retry, the favourite
 * mark or a clinic go back to the view model, and the state it emits recomposes the screen.
 */
package doctor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.doctor.profile.DoctorProfileLayout
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import theme.AppTheme

/** The doctor's profile: the card, the specializations, then the clinics, each opening on the map. */
@Composable
fun DoctorProfile(route: Destination.DoctorProfile, bottomSheetState: SheetState) {
    // Keyed by the route's string, so each profile route gets its own view model; doctorId is
    // passed as its first constructor argument.
    val viewModel = koinViewModel<DoctorProfileViewModel>(key = route.toString()) { parametersOf(route.doctorId) }
    val state by viewModel.state.collectAsState()
    // Remembered across recompositions and handed to the layout as the name's bottom position.
    val nameBottom = remember { mutableFloatStateOf(0f) }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        when (val loaded = state) {
            DoctorProfileViewModel.State.Loading -> LinearProgressIndicator(Modifier.fillMaxWidth())
            // load sets the state back to Loading first, so a retry shows the progress bar until
            // the new request ends.
            DoctorProfileViewModel.State.Error -> TextButton(onClick = viewModel::load) {
                Text(stringResource(R.string.doctor_profile_error) + ". " + stringResource(R.string.retry))
            }
            is DoctorProfileViewModel.State.Loaded -> {
                // The locale is the configuration's first one.
                DoctorProfileLayout(
                    currentLocale = LocalConfiguration.current.locales[0],
                    doctorProfile = loaded.profile,
                    isCompact = false,
                    background = AppTheme.Colors.surface,
                    doctorNameBottomPosition = nameBottom,
                    onFavoriteDoctorItemClickListener = viewModel::toggleFavorite,
                    onShareClicked = {},
                )
                // Joined with the default ", " separator.
                Text(loaded.model.specializations.joinToString(), Modifier.padding(16.dp))
                Text(stringResource(R.string.doctor_profile_clinics), Modifier.padding(horizontal = 16.dp))
                // Clicking a row stores the clinic in the view model's holder and then navigates
                // to the map.
                loaded.model.clinics.forEach { clinic ->
                    Column(Modifier.fillMaxWidth().clickable { viewModel.showOnMap(clinic) }.padding(16.dp)) {
                        Text(clinic.name)
                        // The address line appears only when the clinic has one.
                        clinic.address?.let { Text(it) }
                    }
                }
            }
        }
    }
}
