package selection

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation2.Navigator
import clinicselection.ClinicSelectionEvent
import clinicselection.ClinicSelectionEventsSource
import kotlinx.coroutines.launch
import me.ondoc.patient.core.navigation.Destination
import org.koin.compose.koinInject
import vt.TopBar
import vt.backNavigationIcon
import xi0.Clinic

/** The clinics picker: the opener's clinics or EMC branches, ticked as chosen; Apply answers the opener and closes. */
object SelectClinicsState {

    @Composable
    fun Screen(destination: Destination.SelectClinics) {
        val source = koinInject<ClinicSelectionEventsSource>()
        val navigation = koinInject<Navigator<Destination>>(Destination.qualifier())
        val scope = rememberCoroutineScope()
        val mode = destination.mode
        val options: List<Pair<Clinic, Boolean>> = when (mode) {
            is Destination.SelectClinics.Mode.Clinics ->
                mode.clinics.orEmpty().filterIsInstance<Clinic>().map { it to (it.id in mode.clinicIds) }
            is Destination.SelectClinics.Mode.EmcBranches ->
                mode.options.mapNotNull { option -> (option.branch as? Clinic)?.let { it to option.isSelected } }
            Destination.SelectClinics.Mode.NonEmcBranches -> emptyList()
        }
        val chosen = remember(destination) { mutableStateOf(options.filter { it.second }.map { it.first.id }.toSet()) }
        Scaffold(topBar = { TopBar(stringResource(R.string.select_clinics_title), backNavigationIcon(navigation::navigateBack)) }) { padding ->
            Column(Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState())) {
                options.forEach { (clinic, _) ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(clinic.id in chosen.value, { chosen.value = if (it) chosen.value + clinic.id else chosen.value - clinic.id })
                        Text(clinic.name.orEmpty())
                    }
                }
                Button({
                    val ids = options.map { it.first.id }.filter { it in chosen.value }
                    scope.launch {
                        source.send(
                            if (mode is Destination.SelectClinics.Mode.EmcBranches) ClinicSelectionEvent.EmcBranches(ids) else ClinicSelectionEvent.Clinics(ids),
                        )
                        navigation.navigateBack()
                    }
                }) { Text(stringResource(R.string.select_clinics_apply)) }
            }
        }
    }
}
