package app.doctor.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.navigation2.Navigator
import doctor.search.domain.FetchGroupedDoctorsUseCase
import listings.DoctorListing
import me.ondoc.patient.core.navigation.Destination
import org.koin.compose.koinInject

/**
 * The found doctors of a search result (`Destination.DoctorSearch.ResultDetails`): the doctor
 * picked, or the doctors of the specialization picked; a row opens the doctor's profile.
 */
@Composable
fun FoundDoctors(destination: Destination.DoctorSearch.ResultDetails) {
    val fetchDoctors = koinInject<FetchGroupedDoctorsUseCase>()
    val navigation = koinInject<Navigator<Destination>>(Destination.navigationQualifier)
    val target = destination.target as ResultTarget
    val found by produceState<Result<List<DoctorListing>>?>(null, target) {
        value = when (target) {
            is ResultTarget.Doctor -> fetchDoctors.fetchGroupedDoctors(0, PAGE_SIZE, target.name, false)
                .map { doctors -> doctors.filter { it.id == target.doctorId } }
            is ResultTarget.Group -> fetchDoctors.fetchGroupedDoctors(0, PAGE_SIZE, target.title, false)
        }
    }
    Column(Modifier.padding(16.dp)) {
        Text(
            when (target) {
                is ResultTarget.Doctor -> target.name
                is ResultTarget.Group -> target.title
            },
        )
        val doctors = found
        when {
            doctors == null -> LinearProgressIndicator(Modifier.fillMaxWidth())
            doctors.isFailure -> Text(stringResource(R.string.i12_search_error))
            doctors.getOrThrow().isEmpty() -> Text(stringResource(R.string.i12_nothing_found))
            else -> LazyColumn {
                items(doctors.getOrThrow()) { doctor ->
                    Column(
                        Modifier.fillMaxWidth()
                            .clickable { navigation.forwardTo(Destination.DoctorProfile(doctor.id)) }
                            .padding(vertical = 8.dp),
                    ) {
                        Text(doctor.name)
                        Text(doctor.specializations.joinToString())
                    }
                }
            }
        }
    }
}

private const val PAGE_SIZE = 20
