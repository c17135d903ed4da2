/*
 * Shows the medical survey destination as a legacy fragment via FragmentInteropScreen, without a
 * toolbar host.
 */
package app.navigation.destinations

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import app.navigation.args.toFragmentArgs
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.FragmentInteropScreen

object MedicalSurveyContent {

    @Composable
    operator fun invoke(destination: Destination.MedicalSurvey, bottomSheetState: SheetState) {
        // The arguments are built by the app.navigation.args toFragmentArgs extension.
        FragmentInteropScreen(legacyFragmentArgs = destination.toFragmentArgs())
    }
}
