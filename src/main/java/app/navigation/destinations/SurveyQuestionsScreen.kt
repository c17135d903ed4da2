package app.navigation.destinations

import androidx.compose.runtime.Composable
import app.survey.asFragmentArgs
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

/**
 * Survey questions are hosted in the legacy toolbar wrapper; SheetState goes unused.
 */
val SurveyQuestionsScreen: @Composable (Destination.SurveyQuestions, SheetState) -> Unit =
  { destination, _ ->
    LegacySingleFragmentToolbarInteropScreen(destination.asFragmentArgs())
  }
