/*
 * Checks the booking flow's decisions without any screen. Each test gets AppointmentBookingFlow or
 * StartBookingFromDoctorSearchUseCase from Koin, feeds it a step's output with a registry of
 * earlier outputs, and asserts the next step and its input. Changes made to the server rule's JSON
 * before a call change the answer: confirmation steps left, an extra service, or a patient's
 * verification. The doctor entry helper feeds chooseTime, so later steps start from the registry
 * that the entry built.
 */
package appointment

import app.appointment.booking.AppointmentBookingFlow
import app.appointment.booking.AppointmentBookingFlowStep
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite
import app.appointment.booking.AppointmentBookingFlowStep.FlowStart.Output.Entry
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.AppointmentKind
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.Choice
import app.appointment.booking.AppointmentBookingFlowStep.SelectService
import app.appointment.booking.StartBookingFromDoctorSearchUseCase
import app.flow.FlowStepOutputsRegistry
import app.flow.FlowStepWithOutput
import app.flow.StepOutput
import appointment.Price
import eh0.AppointmentType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import server.StandInRule

/** The rules the booking flow rests on: the step after each entry and answer, the prices it offers. */
@RunWith(RobolectricTestRunner::class)
class BookingRulesTest {

    @get:Rule
    val server = StandInRule()
    /**
     * The flow is fetched from the global Koin context on each use.
     */
    private val flow get() = GlobalContext.get().get<AppointmentBookingFlow>()

    /**
     * The call starts from an empty registry unless one is passed. The cast lets any step's output
     * be fed in, and getOrThrow fails the test on an error result.
     */
    @Suppress("UNCHECKED_CAST")
    private fun next(step: AppointmentBookingFlowStep<*, StepOutput>, output: StepOutput, registry: FlowStepOutputsRegistry = FlowStepOutputsRegistry.EMPTY) =
        runBlocking { flow.getNextStep(registry, FlowStepWithOutput(step, output)).getOrThrow() }

    @Test
    fun aDoctorBookingWithNothingToConfirmGoesOnToTheTimesOfTheDoctorsOnlyServiceAtItsPrice() {
        // With no confirmation steps left and one service, the doctor entry goes straight to the
        // time step.
        val next = startWithDoctor()
        assertEquals(AppointmentBookingFlowStep.SelectAppointmentTime, next.nextStep)
        val service = (next.nextStepInput as AppointmentBookingFlowStep.SelectAppointmentTime.ForService).service as SelectService.Output.Doctor
        assertEquals("Therapist consultation", service.name)
        // Equal bounds mean a single price, 2,500 RUB.
        assertEquals(Price.Range(2500.0, 2500.0, "RUB"), service.price)
        val clinic = service.clinicDetails as SelectService.ClinicDetails.Location.Clinic
        assertEquals(7L, clinic.info.clinic.id)
        assertEquals(21L, clinic.info.doctorId)
    }

    @Test
    fun aDoctorBookingAsksForThePhoneLeftToConfirmAndForTheServiceWhenTheDoctorGivesSeveral() {
        val opinion = server.standIn.data.getAsJsonObject("opinion")
        // A PHONE step left sends the flow to phone confirmation first. Removing it and adding a
        // second service for the doctor leads to the service choice instead.
        opinion.getAsJsonArray("confirmationStepsLeft").add("PHONE")
        assertEquals(AppointmentBookingFlowStep.ConfirmPhone, startWithDoctor().nextStep)

        opinion.getAsJsonArray("confirmationStepsLeft").remove(0)
        val second = server.standIn.data.getAsJsonObject("booking").getAsJsonArray("services")[0].deepCopy().asJsonObject
        second.addProperty("id", 104)
        second.addProperty("name", "Therapist follow-up")
        server.standIn.data.getAsJsonObject("booking").getAsJsonArray("services").add(second)
        val next = startWithDoctor()
        assertEquals(SelectService, next.nextStep)
        // Both services are at the same clinic, so there is one clinics entry that lists them in
        // order.
        val clinics = (next.nextStepInput as SelectService.Input.Result.Clinics).entries
        assertEquals(listOf("Therapist consultation", "Therapist follow-up"), clinics.single().services.map { it.name })
    }

    /** The time at [start] of the doctor's only service at the clinic 7, as the time step hands it on. */
    private fun chooseTime(start: String) = startWithDoctor().let { next ->
        val service = (next.nextStepInput as AppointmentBookingFlowStep.SelectAppointmentTime.ForService).service as SelectService.Output.Doctor
        // The output spans 30 minutes from start, with a blank doctor name. The Result is returned
        // unwrapped so that callers can inspect a failure.
        val clinic = (service.clinicDetails as SelectService.ClinicDetails.Location.Clinic).info.clinic
        val time = java.time.ZonedDateTime.parse(start)
        runBlocking {
            flow.getNextStep(
                next.stepOutputsRegistry,
                FlowStepWithOutput(AppointmentBookingFlowStep.SelectAppointmentTime, AppointmentBookingFlowStep.SelectAppointmentTime.Output(time, time.plusMinutes(30), SelectService.Doctor(21, ""), clinic)),
            )
        }
    }

    @Test
    fun aTimeChosenIsHeldForTheSummaryOnceAndAPatientNotVerifiedPassesTheStateServicesCheckFirst() {
        // The summary takes its first and last name from the signed-in patient.
        val signedIn = GlobalContext.get().get<repository.AuthInteractor>().signIn("+79001234567", "Secret-pass-1").blockingFirst()
        GlobalContext.get().get<session.UserLoggedIdStore>().setUserLoggedId(signedIn.id)
        val summary = chooseTime("2030-01-15T10:00:00+03:00").getOrThrow()
        assertEquals(AppointmentBookingFlowStep.ConfirmAppointment, summary.nextStep)
        val output = summary.nextStepInput as AppointmentBookingFlowStep.ConfirmAppointment.Output
        assertEquals("Anna Smirnova", "${output.firstName} ${output.lastName}")
        assertEquals(Price.Range(2500.0, 2500.0, "RUB"), output.price)
        // The time held is no longer to be had.
        assertEquals(409, (chooseTime("2030-01-15T10:00:00+03:00").exceptionOrNull() as api.ApiException).code)

        // With the patient marked not verified, another free time leads to the verification step
        // instead of the summary.
        server.standIn.data.getAsJsonArray("patients")[0].asJsonObject.addProperty("isVerified", false)
        assertEquals(AppointmentBookingFlowStep.PassEsiaVerification, chooseTime("2030-01-15T11:00:00+03:00").getOrThrow().nextStep)
    }

    private fun startWithDoctor() = runBlocking {
        GlobalContext.get().get<StartBookingFromDoctorSearchUseCase>()(Entry.WithAppointmentType(AppointmentType.Clinic, 21), null).getOrThrow()
    }

    @Test
    fun aClinicBookingOffersTheClinicsTypesItsGroupsClinicsAndTheSecondOpinion() {
        // Entering with clinic 7 alone yields four choices in this order: online, in clinic, the
        // group's clinics 7 and 8, and the opinion choice.
        val next = next(AppointmentBookingFlowStep.FlowStart, AppointmentBookingFlowStep.FlowStart.Output(Entry.ClinicWithoutDetails(7), null))
        assertEquals(AppointmentBookingFlowStep.SelectAppointmentType, next.nextStep)
        val options = (next.nextStepInput as AppointmentBookingFlowStep.SelectAppointmentType.Input).appointmentTypes
            .map { (it as AppointmentBookingFlowStep.SelectAppointmentType.Option).choice }
        assertEquals(
            listOf(Choice.Type(AppointmentType.Online), Choice.Type(AppointmentType.Clinic), Choice.Clinics(listOf(7L, 8L)), Choice.Opinion(null, 3L)),
            options,
        )
    }

    @Test
    fun aDiagnosticAtOneClinicTakesItsOnlyCityAndAsksForOneOfItsDirections() {
        // With only clinic 7, the registry already holds city 1 as the chosen city, and the flow
        // asks only for a direction.
        val next = next(DiagnosticLite.Start, DiagnosticLite.Start.Output(DiagnosticLite.Start.Output.DiagnosticType.ClinicsDiagnosticType(listOf(7))))
        assertEquals(DiagnosticLite.SelectDirection, next.nextStep)
        val directions = (next.nextStepInput as DiagnosticLite.SelectDirection.DirectionSelectionInput).availableDirections
        assertEquals(listOf("Ultrasound", "MRI"), directions.map { it.name })
        assertEquals(1L, next.stepOutputsRegistry.requireOutput(DiagnosticLite.SelectCity).selectedCity.id)
    }

    @Test
    fun personalInfoConfirmedWithNoPhoneToConfirmSkipsTheQuestionnaireForAnUnknownKind() {
        server.standIn.data.getAsJsonObject("opinion").getAsJsonArray("confirmationStepsLeft").add("USER_INFO_BY_PROFILE_OWNER")
        val asked = startWithDoctor()
        assertEquals(AppointmentBookingFlowStep.ConfirmPersonalInfo, asked.nextStep)
        // The registry's first output of a step is the one read.
        @Suppress("UNCHECKED_CAST")
        val unknown = FlowStepWithOutput(AppointmentKind, AppointmentKind.Output(AppointmentKind.Output.Choice.Unknown)) as FlowStepWithOutput<StepOutput>
        // The Unknown kind is put ahead of the outputs already held, so it is the kind read. With
        // no phone to confirm, the false answer goes on to the time step.
        val registry = asked.stepOutputsRegistry.withOutputs(listOf(unknown) + asked.stepOutputsRegistry.stepOutputs)
        val next = next(AppointmentBookingFlowStep.ConfirmPersonalInfo, AppointmentBookingFlowStep.ConfirmPersonalInfo.Output(false), registry)
        assertEquals(AppointmentBookingFlowStep.SelectAppointmentTime, next.nextStep)
    }
}
