/*
 * Lists the cities carried by the destination and reports the user's answer through a shared event
 * source instead of returning a value. The system back gesture and the top bar's back icon both
 * call the same dismiss lambda, so either one sends Dismissed. Every send runs in a coroutine
 * scope tied to this composition.
 */
package selection

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import city.CitySelectionEvent
import city.CitySelectionEventsSource
import kotlinx.coroutines.launch
import me.ondoc.patient.core.navigation.Destination
import org.koin.compose.koinInject
import vt.TopBar
import vt.backNavigationIcon
import xi0.Clinic

/** The cities of the opener's clinics: tapping one answers it, back dismisses; the opener closes the screen. */
@Composable
fun SelectCityScreen(destination: Destination.SelectCity) {
    val source = koinInject<CitySelectionEventsSource>()
    // Click and back callbacks are not coroutines, so sends are launched here; leaving the
    // composition cancels this scope and any send still pending.
    val scope = rememberCoroutineScope()
    // The trailing Unit makes the lambda return Unit instead of launch's Job, so it fits both
    // onBack and the back icon's callback.
    val dismiss = { scope.launch { source.send(CitySelectionEvent.Dismissed) }; Unit }
    // While this screen is composed, system back is taken over and sends Dismissed rather than
    // popping by itself.
    BackHandler(onBack = dismiss)
    Scaffold(topBar = { TopBar(stringResource(R.string.select_city_title), backNavigationIcon(dismiss)) }) { padding ->
        Column(Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState())) {
            // Entries that are not Clinic.City are dropped. The city whose id equals
            // destination.cityId gets a check mark; with cityId 7, only the city with id 7 is
            // marked.
            destination.cities.filterIsInstance<Clinic.City>().forEach { city ->
                Text(
                    if (city.id == destination.cityId) "✓ ${city.name}" else city.name,
                    Modifier.fillMaxWidth().clickable { scope.launch { source.send(CitySelectionEvent.Selected(city)) } }.padding(vertical = 12.dp),
                )
            }
        }
    }
}
