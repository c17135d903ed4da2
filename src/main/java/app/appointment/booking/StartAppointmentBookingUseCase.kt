/*
 * Contract for starting appointment booking from a clinic, in two forms.
 */
package app.appointment.booking

import analytics.AnalyticsEvent as AnalyticEvent
import app.flow.NextFlowStep
import app.flow.StepInput
import app.flow.StepOutput
import appointmentmodel.AppointmentType
import clinicmodel.ClinicSchedule2

interface StartAppointmentBookingUseCase {

    /**
     * Takes only the clinic id. In StartAppointmentBookingFromClinicUseCaseImpl this form fetches
     * the clinic and then calls the detailed form.
     */
    suspend operator fun invoke(
        clinicId: Long,
        appointmentType: AppointmentType?,
        specialization: AppointmentBookingFlowStep.FlowStart.Output.Specialization?,
        flowEntryPoint: ScreenArgs?,
        analyticEventOrigin: AnalyticEvent.BookingStarted.Origin
    ): Result<NextFlowStep<StepInput, StepOutput, AppointmentBookingFlowStep<StepInput, StepOutput>>>

    /**
     * Takes clinic details the caller already has. Although clinicLocation is nullable,
     * StartAppointmentBookingFromClinicUseCaseImpl throws IllegalArgumentException when it is
     * null.
     */
    suspend operator fun invoke(
        clinicId: Long,
        clinicName: String,
        clinicLogoUrl: String?,
        clinicLocation: ClinicSchedule2?,
        appointmentType: AppointmentType?,
        specialization: AppointmentBookingFlowStep.FlowStart.Output.Specialization?,
        flowEntryPoint: ScreenArgs?,
        analyticEventOrigin: AnalyticEvent.BookingStarted.Origin
    ): Result<NextFlowStep<StepInput, StepOutput, AppointmentBookingFlowStep<StepInput, StepOutput>>>
}
