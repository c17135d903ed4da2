/*
 * Starts appointment booking from a clinic. The clinic-id invoke fetches the clinic, derives its
 * name, logo URL and schedule, and passes them to the detailed invoke. That invoke wraps them in a
 * Clinic entry as the FlowStart output and asks the booking flow for the next step from an empty
 * registry. A BookingStarted analytics event is then tracked, and the flow's result is returned.
 */
package app.appointment.booking

import analytics.AnalyticsEvent as AnalyticEvent
import app.analytics.ScreenMapper
import app.appointment.booking.AppointmentBookingFlowStep.FlowStart.Output.Entry.Clinic
import app.appointment.booking.AppointmentBookingFlowStep.FlowStart.Output.Specialization
import app.flow.FlowStepWithOutput
import app.flow.NextFlowStep
import app.flow.StepInput
import app.flow.StepOutput
import app.flow.StepOutputsRegistry
import appointmentmodel.AppointmentType
import clinicmodel.ClinicSchedule2
import clinicmodel.logoUrl
import clinicusecase.FetchClinicUseCase
import network.ApiBaseUrl

internal class StartAppointmentBookingFromClinicUseCaseImpl(
    private val interactor: AppointmentBookingFlow,
    private val baseUrl: ApiBaseUrl,
    private val fetchClinicUseCase: FetchClinicUseCase
) : StartAppointmentBookingUseCase {

    override suspend fun invoke(
        clinicId: Long,
        appointmentType: AppointmentType?,
        specialization: Specialization?,
        flowEntryPoint: ScreenArgs?,
        analyticEventOrigin: AnalyticEvent.BookingStarted.Origin
    ): Result<NextFlowStep<StepInput, StepOutput, AppointmentBookingFlowStep<StepInput, StepOutput>>> {
        val fetchClinicResult = fetchClinicUseCase.fetchClinic(clinicId = clinicId)
        return if (fetchClinicResult.isFailure) {
            // exceptionOrNull is non-null whenever isFailure is true, so this returns the failed
            // fetch's own exception.
            Result.failure(fetchClinicResult.exceptionOrNull()!!)
        } else {
            // Any Throwable from reading the clinic or from the detailed invoke becomes a failure
            // Result here. That includes the requireNotNull failure for a clinic without a
            // schedule.
            try {
                val clinic = fetchClinicResult.getOrThrow()
                // A logo URL is built against the API base URL only when the clinic has a logo
                // image; otherwise null is passed.
                invoke(
                    clinicId = clinicId,
                    clinicName = clinic.name,
                    clinicLogoUrl = clinic.logoImage?.let { logoUrl(it, baseUrl.value) },
                    clinicLocation = clinic.schedule,
                    appointmentType = appointmentType,
                    specialization = specialization,
                    flowEntryPoint = flowEntryPoint,
                    analyticEventOrigin = analyticEventOrigin
                )
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
    }

    /**
     * Called directly, a null clinicLocation throws IllegalArgumentException rather than returning
     * a failure Result, and no analytics event is tracked.
     */
    override suspend fun invoke(
        clinicId: Long,
        clinicName: String,
        clinicLogoUrl: String?,
        clinicLocation: ClinicSchedule2?,
        appointmentType: AppointmentType?,
        specialization: Specialization?,
        flowEntryPoint: ScreenArgs?,
        analyticEventOrigin: AnalyticEvent.BookingStarted.Origin
    ): Result<NextFlowStep<StepInput, StepOutput, AppointmentBookingFlowStep<StepInput, StepOutput>>> {
        val result = interactor.getNextStep(
            stepOutputsRegistry = StepOutputsRegistry.EMPTY,
            currentStepWithOutput = FlowStepWithOutput(
                step = AppointmentBookingFlowStep.FlowStart,
                output = AppointmentBookingFlowStep.FlowStart.Output(
                    entry = Clinic(
                        clinicId = clinicId,
                        clinicName = clinicName,
                        clinicLogoUrl = clinicLogoUrl,
                        clinicLocation = requireNotNull(clinicLocation) {
                            "Clinic must have location. Only user-created clinics have no location"
                        },
                        specialization = specialization,
                        appointmentType = appointmentType
                    ),
                    flowEntryPoint = flowEntryPoint
                )
            )
        )
        // The event is tracked whether result is a success or a failure, since result is not
        // inspected first.
        ScreenMapper.track(
            AnalyticEvent.BookingStarted(appointmentType = appointmentType, origin = analyticEventOrigin)
        )
        return result
    }
}
