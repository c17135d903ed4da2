package app.navigation.args

import androidx.core.os.bundleOf
import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen
import survey.SurveyFragment

/** A medical survey the health screen offers: its session on the survey screen. */
fun Destination.MedicalSurvey.toFragmentArgs(): FragmentScreen =
    FragmentScreen(SurveyFragment::class.java.name, bundleOf("extra::survey_session_id" to surveyId))
