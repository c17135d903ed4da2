/*
 * Hosts the survey as a fragment through FragmentInteropScreen, without the toolbar variant;
 * toSurveyScreen maps the destination to the legacy fragment arguments.
 */
package app.navigation.destinations

import androidx.compose.runtime.Composable
import androidx.compose.material3.SheetState
import navigation.interop.FragmentInteropScreen
import me.ondoc.patient.core.navigation.Destination
import survey.toSurveyScreen

@Composable
internal fun SurveyScreen(
    destination: Destination.Survey,
    bottomSheetState: SheetState,
) {
    FragmentInteropScreen(
        legacyFragmentArgs = destination.toSurveyScreen(),
    )
}
