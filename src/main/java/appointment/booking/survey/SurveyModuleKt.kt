/*
 * Registers a Koin view-model factory that builds a SurveyPresenter from a questionnaire-fill
 * destination passed as a parameter, plus two injected dependencies.
 */
package appointment.booking.survey

import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import questionnaire.PatientProfileMapper
import questionnaire.SurveyPresenter

internal val module = module {
    viewModel<SurveyPresenter> { (destination: Destination.AppointmentBooking.FillQuestionnaireSurveyDestination) ->
        SurveyPresenter(destination, get(Destination.qualifier()), get())
    }
}
