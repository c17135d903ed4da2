package app.navigation.destinations

import androidx.compose.runtime.Composable
import app.survey.asFragmentArgs
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

/**
 * Survey questions are hosted in the legacy toolbar wrapper; a3_2 goes unused.
 */
val SurveyQuestionsScreen: @Composable (Destination.SurveyQuestions, a3_2) -> Unit =
  { destination, _ ->
    LegacySingleFragmentToolbarInteropScreen(destination.asFragmentArgs())
  }
