/*
 * Routes each step of appointment booking to the code that runs it. executeStep receives the
 * pending state, the completed step with its output, and the step to run next. Only the FlowStart
 * branch decides the routing itself: it reads the entry kind, writes outputs into the step outputs
 * registry and advances the shared flow to the first real step, using isEmc for clinic entries.
 * Every other branch delegates to one handler, and the SelectAppointmentType and IxbeDex results
 * also pass through withClinicEntry and withTheTimeAfterTheClinic. Steps that leave this flow
 * throw if they reach it.
 */
package app.appointment.booking

import app.appointment.steps.AcceptTermsStepHandler
import app.appointment.steps.AppointmentBookingSuccessStepHandler
import app.appointment.steps.AppointmentPaymentStepHandler
import app.appointment.steps.AppointmentSummaryStepHandler
import app.appointment.steps.ConfirmPersonalInfoStepHandler
import app.appointment.steps.ConfirmPhoneStepHandler
import app.appointment.steps.DiagnosticSummaryStepHandler
import app.appointment.steps.FillQuestionnaireSurveyStepHandler
import app.appointment.steps.PassEsiaVerificationStepHandler
import app.appointment.steps.ProceedStepHandler
import app.appointment.steps.Processor
import app.appointment.steps.SelectAppointmentTypeStepHandler
import app.appointment.steps.IxbeDexStepHandler
import app.appointment.steps.SelectDiagnosticCityStepHandler
import app.appointment.steps.SelectDiagnosticDirectionStepHandler
import app.appointment.steps.SelectDiagnosticTypeStepHandler
import app.appointment.steps.SelectPrimaryCardStepHandler
import app.appointment.steps.SelectServiceStepHandler
import app.appointment.steps.SelectSpecializationStepHandler
import app.appointment.steps.TerminalStepHandler
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.AppointmentKind
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.AppointmentTypeStep
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.ConsultationTypeStep
import app.appointment.model.AppointmentType
import app.flow.BaseFlowStepInteractor
import app.flow.FlowStepResult
import app.flow.FlowStepWithOutput
import app.flow.StepInput
import app.flow.StepOutput
import app.flow.advanceToNextStep
import logging.Loggable
import logging.createLogger
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * isEmc is read only for Clinic and ClinicWithoutDetails entries, where true starts them at
 * SelectPrimaryCard instead of SelectAppointmentType. Several handler fields are named after their
 * step but typed by a differently named class: Processor for time, AppointmentSummaryStepHandler
 * for confirmation, DiagnosticSummaryStepHandler for the diagnostic service, and
 * ProceedStepHandler and TerminalStepHandler for the diagnostic time and success. Check the type
 * when wiring an implementation.
 */
internal class AppointmentBookingStepRouter(
    private val isEmc: Boolean,
    private val selectPrimaryCardStepHandler: SelectPrimaryCardStepHandler,
    private val selectAppointmentTypeStepHandler: SelectAppointmentTypeStepHandler,
    private val confirmPersonalInfoStepHandler: ConfirmPersonalInfoStepHandler,
    private val confirmPhoneStepHandler: ConfirmPhoneStepHandler,
    private val fillQuestionnaireSurveyStepHandler: FillQuestionnaireSurveyStepHandler,
    private val selectSpecializationStepHandler: SelectSpecializationStepHandler,
    private val selectServiceStepHandler: SelectServiceStepHandler,
    private val selectTimeStepHandler: Processor,
    private val ixbeDexStepHandler: IxbeDexStepHandler,
    private val passEsiaVerificationStepHandler: PassEsiaVerificationStepHandler,
    private val acceptTermsStepHandler: AcceptTermsStepHandler,
    private val confirmAppointmentStepHandler: AppointmentSummaryStepHandler,
    private val appointmentPaymentStepHandler: AppointmentPaymentStepHandler,
    private val appointmentBookingSuccessStepHandler: AppointmentBookingSuccessStepHandler,
    private val selectDiagnosticTypeStepHandler: SelectDiagnosticTypeStepHandler,
    private val selectDiagnosticCityStepHandler: SelectDiagnosticCityStepHandler,
    private val selectDiagnosticDirectionStepHandler: SelectDiagnosticDirectionStepHandler,
    private val selectDiagnosticServiceStepHandler: DiagnosticSummaryStepHandler,
    private val confirmDiagnosticTimeStepHandler: ProceedStepHandler,
    private val confirmDiagnosticSuccessStepHandler: TerminalStepHandler
) : AppointmentBookingFlow, BaseFlowStepInteractor<StepOutput, AppointmentBookingFlowStep<StepInput, StepOutput>>(),
    Loggable by createLogger() {

    // The when is used as an expression and has no else branch, so it must cover every step, and a
    // new step type needs its own branch here. Output is the completed step's output type. The
    // FlowStart branch casts it, while the handlers receive the shared flow, state and
    // currentStepWithOutput as passed in.
    override suspend fun <Output : StepOutput> executeStep(
        flow: MutableSharedFlow<Unit>,
        state: FlowStepResult.PendingStep<Output>,
        currentStepWithOutput: FlowStepWithOutput<Output>,
        nextStep: AppointmentBookingFlowStep<StepInput, StepOutput>
    ): FlowStepResult = when (nextStep) {
        // The cast requires the completed step's output to be FlowStart.Output; any other output
        // throws ClassCastException. A WithAppointmentType entry records a
        // SelectAppointmentType.Selected output carrying the entry's type, as if the user had
        // chosen it, with what a booking with the doctor settles (withDoctorEntry), then skips
        // straight to ConfirmPersonalInfo. Later steps find the type in the
        // registry either way. A Personal entry also goes to ConfirmPersonalInfo but records only
        // the FlowStart output, with no appointment type.
        AppointmentBookingFlowStep.FlowStart -> {
            // The entry of the flow start decides which step comes first
            when (val entry = (currentStepWithOutput.output as AppointmentBookingFlowStep.FlowStart.Output).entry) {
                is AppointmentBookingFlowStep.FlowStart.Output.Entry.WithAppointmentType -> flow.advanceToNextStep(
                    nextStep = AppointmentBookingFlowStep.ConfirmPersonalInfo,
                    stepOutputsRegistry = state.stepOutputsRegistry
                        .withStepOutput(currentStepWithOutput)
                        .withStepOutput(
                            FlowStepWithOutput(
                                AppointmentBookingFlowStep.SelectAppointmentType,
                                output = AppointmentBookingFlowStep.SelectAppointmentType.Selected(
                                    entry.appointmentType
                                )
                            )
                        )
                        .withDoctorEntry(entry)
                )
                is AppointmentBookingFlowStep.FlowStart.Output.Entry.Clinic,
                is AppointmentBookingFlowStep.FlowStart.Output.Entry.ClinicWithoutDetails -> flow.advanceToNextStep(
                    nextStep = if (isEmc) {
                        // Example: a Clinic entry with isEmc true comes here with a registry that
                        // holds only the FlowStart output.
                        AppointmentBookingFlowStep.SelectPrimaryCard
                    } else {
                        // With isEmc false the user picks the type next. Any appointmentType a
                        // Clinic entry carries stays inside the recorded FlowStart output and is
                        // not written as a SelectAppointmentType output, unlike for
                        // WithAppointmentType entries.
                        AppointmentBookingFlowStep.SelectAppointmentType
                    },
                    stepOutputsRegistry = state.stepOutputsRegistry.withStepOutput(currentStepWithOutput)
                )
                is AppointmentBookingFlowStep.FlowStart.Output.Entry.Personal -> flow.advanceToNextStep(
                    nextStep = AppointmentBookingFlowStep.ConfirmPersonalInfo,
                    stepOutputsRegistry = state.stepOutputsRegistry.withStepOutput(currentStepWithOutput)
                )
            }
        }
        AppointmentBookingFlowStep.SelectPrimaryCard -> {
            selectPrimaryCardStepHandler.handle(flow, state, currentStepWithOutput)
        }
        AppointmentBookingFlowStep.SelectAppointmentType -> {
            // Unlike most branches, the handler's result is passed through withClinicEntry before
            // it is returned.
            selectAppointmentTypeStepHandler.handle(flow, state, currentStepWithOutput).withClinicEntry()
        }
        AppointmentBookingFlowStep.ConfirmPersonalInfo -> {
            confirmPersonalInfoStepHandler.handle(flow, state, currentStepWithOutput)
        }
        AppointmentBookingFlowStep.ConfirmPhone -> {
            confirmPhoneStepHandler.handle(flow, state, currentStepWithOutput)
        }
        AppointmentBookingFlowStep.FillQuestionnaireSurvey -> {
            fillQuestionnaireSurveyStepHandler.handle(flow, state, currentStepWithOutput)
        }
        AppointmentBookingFlowStep.SelectSpecialization -> {
            selectSpecializationStepHandler.handle(flow, state, currentStepWithOutput)
        }
        AppointmentBookingFlowStep.SelectDoctor -> {
            // SelectDoctorStepHandler is called on the type itself by its full name, not through
            // an injected field, so the constructor cannot replace it.
            app.appointment.steps.SelectDoctorStepHandler.handle(flow, state, currentStepWithOutput)
        }
        AppointmentBookingFlowStep.SelectService -> {
            selectServiceStepHandler.handle(flow, state, currentStepWithOutput)
        }
        AppointmentBookingFlowStep.SelectAppointmentTime -> {
            // Time selection runs through the Processor injected as selectTimeStepHandler.
            selectTimeStepHandler.handle(flow, state, currentStepWithOutput)
        }
        AppointmentBookingFlowStep.IxbeDex -> {
            // The handler's result is passed through withTheTimeAfterTheClinic before it is
            // returned.
            ixbeDexStepHandler.handle(flow, state, currentStepWithOutput).withTheTimeAfterTheClinic()
        }
        AppointmentBookingFlowStep.PassEsiaVerification -> {
            passEsiaVerificationStepHandler.handle(flow, state, currentStepWithOutput)
        }
        AppointmentBookingFlowStep.AcceptTerms -> {
            acceptTermsStepHandler.handle(flow, state, currentStepWithOutput)
        }
        AppointmentBookingFlowStep.ConfirmAppointment -> {
            // Confirmation is handled by the AppointmentSummaryStepHandler held in
            // confirmAppointmentStepHandler.
            confirmAppointmentStepHandler.handle(flow, state, currentStepWithOutput)
        }
        AppointmentBookingFlowStep.AppointmentPayment -> {
            appointmentPaymentStepHandler.handle(flow, state, currentStepWithOutput)
        }
        AppointmentBookingFlowStep.AppointmentBookingSuccess -> {
            appointmentBookingSuccessStepHandler.handle(flow, state, currentStepWithOutput)
        }
        // The DiagnosticLite steps form a separate chain from Start to Success, each with its own
        // handler. Start is served by the diagnostic type handler.
        AppointmentBookingFlowStep.DiagnosticLite.Start -> {
            selectDiagnosticTypeStepHandler.handle(flow, state, currentStepWithOutput)
        }
        AppointmentBookingFlowStep.DiagnosticLite.SelectCity -> {
            selectDiagnosticCityStepHandler.handle(flow, state, currentStepWithOutput)
        }
        AppointmentBookingFlowStep.DiagnosticLite.SelectDirection -> {
            selectDiagnosticDirectionStepHandler.handle(flow, state, currentStepWithOutput)
        }
        AppointmentBookingFlowStep.DiagnosticLite.SelectService -> {
            // The diagnostic service step runs the DiagnosticSummaryStepHandler.
            selectDiagnosticServiceStepHandler.handle(flow, state, currentStepWithOutput)
        }
        AppointmentBookingFlowStep.DiagnosticLite.SelectTime -> {
            confirmDiagnosticTimeStepHandler.handle(flow, state, currentStepWithOutput)
        }
        AppointmentBookingFlowStep.DiagnosticLite.Success -> {
            confirmDiagnosticSuccessStepHandler.handle(flow, state, currentStepWithOutput)
        }
        // SwitchToBelsaTraFlow and StopAsUserBanned end this flow, so reaching executeStep with
        // either throws IllegalStateException instead of returning a result.
        AppointmentBookingFlowStep.SwitchToBelsaTraFlow,
        AppointmentBookingFlowStep.StopAsUserBanned -> {
            throw IllegalStateException("This is terminal step in this flow which must not be handled")
        }
    }
}

/**
 * What a booking with a doctor settles by its entry: a visit (Regular) with the doctor, of the
 * entry's type, so the later steps find the kind, the doctor and the consultation type.
 */
private fun app.flow.FlowStepOutputsRegistry.withDoctorEntry(
    entry: AppointmentBookingFlowStep.FlowStart.Output.Entry.WithAppointmentType,
) = withStepOutput(FlowStepWithOutput(AppointmentKind, AppointmentKind.Output(AppointmentKind.Output.Choice.Typed(AppointmentType.Regular))))
    .withStepOutput(FlowStepWithOutput(AppointmentTypeStep, AppointmentTypeStep.Output(AppointmentTypeStep.Output.Type.DoctorSpecific(entry.doctorId))))
    .withStepOutput(FlowStepWithOutput(ConsultationTypeStep, ConsultationTypeStep.Output(entry.appointmentType)))
