/*
 * Drives the specialization step. A specialization the user chose is stored and the flow moves to
 * SelectService. For clinic bookings the step either settles the specialization without asking or
 * asks the user. For doctor bookings it moves on without storing any output. The Checked output it
 * writes supplies the specializationType and selection that SelectServiceStepHandler reads on its
 * clinic path. isEmc decides which selection is stored and is passed on to the screen shown when
 * the user must choose.
 */
package app.appointment.steps

import app.flow.FlowStepResult
import app.flow.FlowStepWithOutput
import app.flow.advanceToNextStep
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.AppointmentTypeStep
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.AppointmentTypeStep.Output.Type.ClinicSpecific
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.AppointmentTypeStep.Output.Type.DoctorSpecific
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.AppointmentTypeStep.Output.Type.Empty
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.AppointmentTypeStep.Output.Type.Unknown
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.ConsultationTypeStep
import app.appointment.booking.AppointmentBookingFlowStep.SelectService
import app.appointment.booking.AppointmentBookingFlowStep.SelectSpecialization
import app.appointment.booking.AppointmentBookingFlowStep.SelectSpecialization.ClinicChoice
import app.appointment.booking.AppointmentBookingFlowStep.SelectSpecialization.Selection
import kotlinx.coroutines.flow.MutableSharedFlow
import logging.Loggable
import logging.createLogger
import logging.warn
import results.successResult
import i20.SpecializationsChecker
import i20.SpecializationsChecker.Outcome

/**
 * isEmc is fixed for the life of the handler and changes both the stored selection and the screen
 * input.
 */
class SelectSpecializationStepHandler(
    private val checkIfManySpecializationsAvailable: SpecializationsChecker,
    private val isEmc: Boolean
) : Loggable by createLogger() {

    /**
     * Returns the next FlowStepResult. For an Empty or Unknown appointment type it throws through
     * error() instead of returning one.
     */
    suspend fun handle(
        flow: MutableSharedFlow<Unit>,
        state: FlowStepResult.PendingStep<*>,
        initialStepWithOutput: FlowStepWithOutput<*>
    ): FlowStepResult {
        return if (initialStepWithOutput.step is SelectSpecialization) {
            // The user's choice is added to the registry before moving on, so the service step can
            // read it.
            val stepsRegistry = state.stepOutputsRegistry.withStepOutput(initialStepWithOutput)
            flow.advanceToNextStep(SelectService, stepsRegistry)
        } else {
            // DoctorSpecific skips the check and stores nothing for this step; the doctor path of
            // the service step reads only the consultation type.
            when (val type = state.stepOutputsRegistry.requireOutput(AppointmentTypeStep).type) {
                is ClinicSpecific -> {
                    val clinicId = type.clinicId
                    // The clinic id comes from the appointment type, and the consultation type
                    // comes from its own step.
                    val consultationType = state.stepOutputsRegistry.requireOutput(ConsultationTypeStep).consultationType
                    // A preselected specialization skips the availability check.
                    val preselected = type.preselected
                    // A preselected value is wrapped as a successful Found outcome, so it takes
                    // the same path as a checked result, with its own specialization and
                    // consultation type.
                    val checked = if (preselected != null) {
                        successResult(
                            Outcome.Found(
                                preselected.specialization,
                                preselected.consultationType
                            )
                        )
                    } else {
                        // Otherwise the checker decides between Found, Empty and NoSpecializations
                        // for this clinic and consultation type.
                        checkIfManySpecializationsAvailable.check(clinicId, consultationType)
                    }
                    checked.map { outcome ->
                        when (outcome) {
                            is Outcome.Found -> {
                                // With isEmc the selection carries no id, giving Unspecified(id =
                                // null); otherwise it lists only this clinic, so clinic 42 gives
                                // ById([42]).
                                val selection = if (isEmc) {
                                    Selection.Unspecified(id = null)
                                } else {
                                    Selection.ById(listOf(clinicId))
                                }
                                // Found's consultation type is stored and may differ from the one
                                // read from ConsultationTypeStep.
                                val finalOutcome = SelectSpecialization.Checked(
                                    specializationType = outcome.specialization,
                                    consultationType = outcome.consultationType,
                                    selection = selection
                                )
                                advanceToNextStep(
                                    flow,
                                    SelectService,
                                    state.stepOutputsRegistry.withStepOutput(FlowStepWithOutput(SelectSpecialization, finalOutcome))
                                )
                            }
                            // Empty means the user must choose. The screen receives the clinic's
                            // id, phone, address and name along with isEmc and the consultation
                            // type.
                            Outcome.Empty -> {
                                FlowStepResult.FlowStepOutcome.UserHandleRequiredOutcome(
                                    SelectSpecialization,
                                    SelectSpecialization.ClinicSelected(
                                        isEmc = isEmc,
                                        choice = ClinicChoice(
                                            clinicId,
                                            type.phone,
                                            type.address,
                                            type.name
                                        ),
                                        consultationType = consultationType
                                    ),
                                    state.stepOutputsRegistry
                                )
                            }
                            // No specializations at all ends the step with an error outcome and a
                            // warning.
                            Outcome.NoSpecializations -> {
                                val error = Throwable("No specializations found")
                                warn(loggerTag, "No specializations found for clinic $clinicId with consultation type $consultationType")
                                FlowStepResult.FlowStepOutcome.ErrorOutcome(error)
                            }
                        }
                    }.getOrElse {
                        // A failed check ends the step with its throwable as an ErrorOutcome.
                        FlowStepResult.FlowStepOutcome.ErrorOutcome(it)
                    }
                }
                is DoctorSpecific -> flow.advanceToNextStep(SelectService, state.stepOutputsRegistry)
                is Empty, is Unknown -> error("This step is not supported from appointment is booked from doctor search")
            }
        }
    }
}
