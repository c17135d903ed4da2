package questionnaire

import androidx.lifecycle.ViewModel
import app.navigation2.Navigator
import me.ondoc.patient.core.navigation.Destination
import repository.SurveyRepository

/** The booking's questionnaire step's view model, as the survey module registers it (no screen shows the step yet). */
abstract class PatientProfileMapper : ViewModel()

/** The questionnaire step of the booking flow [destination]: the survey it fills through [surveyRepository]. */
@Suppress("unused")
class SurveyPresenter(
    private val destination: Destination.AppointmentBooking.FillQuestionnaireSurveyDestination,
    private val navigator: Navigator<Destination>,
    private val surveyRepository: SurveyRepository,
) : PatientProfileMapper()
