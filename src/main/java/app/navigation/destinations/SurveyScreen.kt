package app.navigation.destinations

import androidx.compose.runtime.Composable
import e1.a3_2
import navigation.interop.FragmentInteropScreen
import me.ondoc.patient.core.navigation.Destination
import survey.toSurveyScreen

/**
 * Hosted through FragmentInteropScreen, with arguments built from the destination by
 * toSurveyScreen.
 */
@Composable
internal fun SurveyScreen(
    destination: Destination.Survey,
    bottomSheetState: a3_2,
) {
    FragmentInteropScreen(
        legacyFragmentArgs = destination.toSurveyScreen(),
    )
}
