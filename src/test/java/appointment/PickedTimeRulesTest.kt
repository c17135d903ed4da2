/*
 * Checks two pure helpers of the booking flow that act on a time picked in a found doctor's lane.
 * narrowTo cuts the service step's clinic list down to the picked service at the picked clinic.
 * pickedTimeChoice reads the flow's registered step outputs and returns a preset choice for the
 * time step, or null. The registry is built in the flow's order: the start output first, then the
 * service step's output.
 */
package appointment

import app.appointment.booking.AppointmentBookingFlowStep.FlowStart
import app.appointment.booking.AppointmentBookingFlowStep.SelectService
import app.appointment.booking.PickedTime
import app.appointment.booking.narrowTo
import app.appointment.booking.pickedTimeChoice
import app.flow.FlowStepOutputsRegistry
import app.flow.FlowStepWithOutput
import eh0.AppointmentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.ZoneId
import java.time.ZonedDateTime

/** What a found doctor's lane settled before the booking: its service at its clinic, and the time tapped. */
@RunWith(RobolectricTestRunner::class)
class PickedTimeRulesTest {

    /**
     * Every service is given by doctor 21, the same doctor the registry's start entry names.
     */
    private fun service(id: Long, name: String) = SelectService.Service(name, Price.Unspecified, null, null, listOf(SelectService.Doctor(21, "")), id)

    /**
     * Service 101 is given at both clinics and 104 only at clinic 7, so a pick of 104 at clinic 8
     * matches nothing.
     */
    private val services = SelectService.Input.Result.Clinics(
        listOf(
            SelectService.ClinicEntry(xi0.Clinic(7), listOf(service(101, "Consultation"), service(104, "Follow-up"))),
            SelectService.ClinicEntry(xi0.Clinic(8), listOf(service(101, "Consultation"))),
        ),
    )

    /**
     * A fixed zoned start time keeps the asserted choice start exact.
     */
    private val start = ZonedDateTime.of(2030, 1, 15, 11, 0, 0, 0, ZoneId.of("Europe/Moscow"))

    /**
     * The start entry carries the appointment type, doctor 21 and the picked time; the service
     * step's output places the chosen service at clinic serviceClinic.
     */
    private fun registry(time: PickedTime, serviceClinic: Long) = FlowStepOutputsRegistry.EMPTY
        .withStepOutput(FlowStepWithOutput(FlowStart, FlowStart.Output(FlowStart.Output.Entry.WithAppointmentType(AppointmentType.Clinic, 21, time), null)))
        .withStepOutput(
            FlowStepWithOutput(
                SelectService,
                SelectService.Output.Doctor("Follow-up", Price.Unspecified, null, null,
                    SelectService.ClinicDetails.Location.Clinic(SelectService.ClinicDetails.Info(xi0.Clinic(serviceClinic), ZoneId.of("Europe/Moscow"), 21))),
            ),
        )

    @Test
    fun theDoctorsServicesNarrowToThePickedServiceAtItsClinicOrStayAllWhereItNamesNoneThere() {
        // A pick of 104 at clinic 7 keeps only clinic 7 and, inside it, only the Follow-up
        // service.
        val narrowed = services.narrowTo(PickedTime(7, 104)) as SelectService.Input.Result.Clinics
        assertEquals(listOf(7L), narrowed.entries.map { it.clinic.id })
        assertEquals(listOf("Follow-up"), narrowed.entries.single().services.map { it.name })
        // A service the clinic doesn't give, or no pick: all of them are offered.
        assertEquals(services, services.narrowTo(PickedTime(8, 104)))
        assertEquals(services, services.narrowTo(null))
    }

    @Test
    fun theTimeTappedIsTheTimeStepsChoiceOnlyAtTheClinicOfTheServiceChosen() {
        // The pick holds a 30-minute slot. The choice takes the slot's start, clinic 7 from the
        // pick and doctor 21 from the start entry.
        val choice = registry(PickedTime(7, 104, start, start.plusMinutes(30)), serviceClinic = 7).pickedTimeChoice()!!
        assertEquals(start, choice.start)
        assertEquals(7L, choice.clinic.id)
        assertEquals(21L, choice.doctor?.id)
        // The service chosen at another clinic, or no time tapped ("Send a request"): the time step asks.
        assertNull(registry(PickedTime(7, 104, start, start.plusMinutes(30)), serviceClinic = 8).pickedTimeChoice())
        // A PickedTime with no start or end is a pick with no time tapped.
        assertNull(registry(PickedTime(7, 104), serviceClinic = 7).pickedTimeChoice())
    }
}
