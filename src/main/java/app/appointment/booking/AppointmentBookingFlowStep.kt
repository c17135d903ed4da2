package app.appointment.booking

import android.os.Parcelable
import app.flow.EmptyStepInput
import app.flow.EmptyStepOutput
import app.flow.FlowStep
import app.flow.NextFlowStep
import app.flow.StepInput
import app.flow.StepOutput
import booking.EventScreenArgs
import clinic.ClinicTimeZone
import directions.Direction
import eh0.AppointmentType
import kotlinx.parcelize.Parcelize
import payment.DeferredType
import java.time.ZoneId
import java.time.ZonedDateTime
import xi0.Clinic

/**
 * The steps of the appointment booking flow, in the order the flow takes them. Each step names
 * the input its screen opens with and the output it hands back. An open Input interface is filled
 * by the screen or handler that asks the user for that step; an output typed StepOutput is not
 * read by any later step. What a step's screens record besides its own output (the appointment's
 * kind, the confirmation screens' details) is kept under a nested key step of that step: a key
 * step is never a next step, only a place in the registry.
 */
sealed interface AppointmentBookingFlowStep<out Input : StepInput, out Output : StepOutput> : FlowStep<Output> {

    /** Only opens the flow: its output says where the booking was started from. */
    @Parcelize
    data object FlowStart : AppointmentBookingFlowStep<EmptyStepInput, FlowStart.Output> {

        @Parcelize
        data class Output(val entry: Entry, val flowEntryPoint: ScreenArgs?) : StepOutput {

            /** The specialization a clinic's booking is narrowed to. */
            @Parcelize
            data class Specialization(val alias: String) : Parcelable

            sealed interface Entry : Parcelable {
                /** The type the booking starts with; null when the user still chooses it. */
                val appointmentType: AppointmentType? get() = null

                /** The type was already chosen (doctor search, with [doctorId], and the [time] tapped there if any); choosing it is skipped. */
                @Parcelize
                data class WithAppointmentType(override val appointmentType: AppointmentType, val doctorId: Long, val time: PickedTime? = null) : Entry

                @Parcelize
                data class Clinic(
                    val clinicId: Long,
                    val clinicName: String,
                    val clinicLogoUrl: String?,
                    val clinicLocation: clinicmodel.ClinicSchedule2,
                    val specialization: Specialization?,
                    override val appointmentType: AppointmentType?,
                ) : Entry

                @Parcelize
                data class ClinicWithoutDetails(val clinicId: Long) : Entry

                /** Booking for the profile of [userId]. */
                @Parcelize
                data class Personal(val userId: Long) : Entry
            }
        }
    }

    /**
     * The doctor list's pick in a clinic's booking (its group's specialization and the clinics
     * asked for): the specialization step's answer from the doctor search list, which the router
     * records as the specialization chosen (`app.appointment.steps.SelectDoctorStepHandler`).
     */
    @Parcelize
    data object SelectDoctor : AppointmentBookingFlowStep<StepInput, SelectDoctor.Input> {
        @Parcelize
        data class Input(
            val doctorId: String,
            val specializationAlias: String,
            val clinicsFilter: SelectAppointmentType.ClinicSelection.ClinicsFilter,
        ) : StepOutput
    }

    @Parcelize
    data object SelectPrimaryCard : AppointmentBookingFlowStep<SelectPrimaryCard.Input, StepOutput> {
        @Parcelize
        data class Input(val firstCardId: Long?, val cards: List<Parcelable>) : StepInput
    }

    @Parcelize
    data object SelectAppointmentType : AppointmentBookingFlowStep<SelectAppointmentType.Input, SelectAppointmentType.Selected> {
        @Parcelize
        data class Input(val appointmentTypes: List<Parcelable>) : StepInput

        @Parcelize
        data class Selected(val appointmentType: AppointmentType) : StepOutput

        /** The step's output under the name the type screen's view model gives it. */
        typealias Output = Selected

        /** What the user picks on the appointment type screen. */
        sealed interface Selection : Parcelable {
            /** A type of appointment: the step's answer. */
            @Parcelize
            data class Appointment(val appointmentType: AppointmentType) : Selection

            /** The second opinion offered among the types. */
            @Parcelize
            data class BelsaTraSelection(val value: Choice) : Selection

            /** The second opinion of the doctor [start] in the clinic group [end] (either may be none). */
            @Parcelize
            data class Range(val start: Long?, val end: Long?) : Selection
        }

        /** One choice offered with its price. */
        @Parcelize
        data class Option(val choice: Choice, val price: appointment.Price) : Parcelable

        sealed interface Choice : Parcelable {
            @Parcelize
            data class Type(val appointmentType: AppointmentType) : Choice

            /** Choosing one of these clinics first. */
            @Parcelize
            data class Clinics(val clinicIds: List<Long>) : Choice

            /** A second opinion of the doctor [doctorId] or of the provider [providerId]. */
            @Parcelize
            data class Opinion(val doctorId: Long?, val providerId: Long?) : Choice
        }

        /** The clinics the booking chooses from. */
        @Parcelize
        data object ClinicSelection : FlowStep<ClinicSelection.Output> {
            @Parcelize
            data class Output(val clinicIds: List<Long>) : StepOutput

            /** Which clinics a search is narrowed to. */
            sealed interface ClinicsFilter : Parcelable {
                @Parcelize
                data class ByCity(val cityId: Long) : ClinicsFilter

                @Parcelize
                data class ByClinics(val clinicIds: List<Long>) : ClinicsFilter

                @Parcelize
                data class ByEmcBranches(val branches: List<Clinic>) : ClinicsFilter
            }
        }

        /** The kind of appointment the booking is for. */
        @Parcelize
        data object AppointmentKind : FlowStep<AppointmentKind.Output> {
            @Parcelize
            data class Output(val choice: Choice) : StepOutput {
                sealed interface Choice : Parcelable {
                    @Parcelize
                    data object Clinic : Choice

                    @Parcelize
                    data object Video : Choice

                    /** The kind names its appointment type itself. */
                    @Parcelize
                    data class Typed(val appointmentType: app.appointment.model.AppointmentType) : Choice

                    @Parcelize
                    data object Unknown : Choice
                }
            }
        }

        /** The appointment's type (first visit, follow-up, consultation) for a clinic or video kind. */
        @Parcelize
        data object AppointmentTypeChoice : FlowStep<AppointmentTypeChoice.Output> {
            @Parcelize
            data class Output(val appointmentType: app.appointment.model.AppointmentType) : StepOutput
        }

        /** Whom the booking is with: a clinic or a doctor. */
        @Parcelize
        data object AppointmentTypeStep : FlowStep<AppointmentTypeStep.Output> {
            @Parcelize
            data class Output(val type: Type) : StepOutput {
                sealed interface Type : Parcelable {
                    @Parcelize
                    data class ClinicSpecific(
                        val clinicId: Long,
                        val phone: String?,
                        val address: String?,
                        val name: String,
                        val preselected: Preselected?,
                    ) : Type

                    @Parcelize
                    data class DoctorSpecific(val doctorId: Long) : Type

                    @Parcelize
                    data object Empty : Type

                    @Parcelize
                    data object Unknown : Type
                }

                /** A specialization chosen before the flow. */
                @Parcelize
                data class Preselected(val specialization: String, val consultationType: AppointmentType) : Parcelable
            }
        }

        /** Where the appointment takes place. */
        @Parcelize
        data object ConsultationTypeStep : FlowStep<ConsultationTypeStep.Output> {
            @Parcelize
            data class Output(val consultationType: AppointmentType) : StepOutput
        }
    }

    @Parcelize
    data object ConfirmPersonalInfo : AppointmentBookingFlowStep<ConfirmPersonalInfo.Input, ConfirmPersonalInfo.Output> {
        sealed interface Input : StepInput {
            @Parcelize
            data class Filled(
                val firstName: String,
                val lastName: String,
                val middleName: String?,
                val birthday: Long?,
                val gender: String?,
                val isProfilePersonalBlocked: Boolean,
                val phone: String = "",
                val email: String = "",
                val isPhoneConfirmationNeeded: Boolean = false,
            ) : Input

            /** Nothing to prefill: the profile owner confirms the data. */
            @Parcelize
            data object Empty : Input
        }

        @Parcelize
        data class Output(val isPhoneConfirmationRequired: Boolean) : StepOutput
    }

    @Parcelize
    data object ConfirmPhone : AppointmentBookingFlowStep<EmptyStepInput, EmptyStepOutput>

    @Parcelize
    data object FillQuestionnaireSurvey : AppointmentBookingFlowStep<EmptyStepInput, StepOutput> {
        /** The answers of a survey already filled for this booking. */
        @Parcelize
        data object Result : FlowStep<StepOutput>
    }

    @Parcelize
    data object SelectSpecialization : AppointmentBookingFlowStep<SelectSpecialization.Input, SelectSpecialization.Checked> {
        interface Input : StepInput

        /** The user chooses the specialization at the clinic [choice]. */
        @Parcelize
        data class ClinicSelected(
            val isEmc: Boolean,
            val choice: ClinicChoice,
            val consultationType: AppointmentType,
        ) : Input

        @Parcelize
        data class ClinicChoice(val id: Long, val phone: String?, val address: String?, val name: String) : Parcelable

        @Parcelize
        data class Checked(
            val specializationType: String,
            val consultationType: AppointmentType,
            val selection: Selection,
        ) : StepOutput

        /** The clinics a service search is tied to. */
        sealed interface Selection : Parcelable {
            @Parcelize
            data class Unspecified(val id: Long?) : Selection

            @Parcelize
            data class ById(val ids: List<Long>) : Selection

            /** The clinics of the city [cityId] (the doctor list's city filter). */
            @Parcelize
            data class ByCity(val cityId: Long) : Selection
        }
    }

    @Parcelize
    data object SelectService : AppointmentBookingFlowStep<SelectService.Input, SelectService.Output> {
        interface Input : StepInput {
            /** The services found for a doctor, by clinic or at one clinic by doctor. */
            sealed interface Result : Input {
                @Parcelize
                data class Clinics(val entries: List<ClinicEntry>) : Result

                @Parcelize
                data class Doctors(val clinic: Clinic, val entries: List<DoctorEntry>) : Result
            }

            @Parcelize
            data class Services(
                val consultationType: AppointmentType,
                val specializationId: String,
                val services: List<Service>,
            ) : Input
        }

        /** A service with its price and the doctors who give it; [id] is its first service's. */
        @Parcelize
        data class Service(
            val name: String,
            val price: appointment.Price,
            val category: String?,
            val subcategory: String?,
            val doctors: List<Doctor>,
            val id: Long = 0,
        ) : Parcelable

        @Parcelize
        data class Doctor(val id: Long, val name: String) : Parcelable

        @Parcelize
        data class ClinicEntry(val clinic: Clinic, val services: List<Service>) : Parcelable

        @Parcelize
        data class DoctorEntry(val location: GeoPoint, val services: List<Service>) : Parcelable

        @Parcelize
        data class GeoPoint(val latitude: Double, val longitude: Double) : Parcelable

        sealed interface Output : StepOutput {
            @Parcelize
            data class Clinic(val name: String, val price: appointment.Price, val doctors: List<SelectService.Doctor>) : Output

            @Parcelize
            data class Doctor(
                val name: String,
                val price: appointment.Price,
                val category: String?,
                val subcategory: String?,
                val clinicDetails: ClinicDetails.Location,
            ) : Output

            /** The services chosen on a clinic's profile before the flow. */
            @Parcelize
            data class FlowStartedFromSyneTec(val services: List<ChosenService>) : Output
        }

        @Parcelize
        data class ChosenService(val typeId: Long, val serviceId: Long) : Parcelable

        /** Where the chosen service is given. */
        object ClinicDetails {
            sealed interface Location : Parcelable {
                @Parcelize
                data class Clinic(val info: Info) : Location

                @Parcelize
                data class WithGeo(val info: Info, val location: GeoPoint) : Location
            }

            @Parcelize
            data class Info(val clinic: xi0.Clinic, val zoneId: ZoneId, val doctorId: Long) : Parcelable
        }
    }

    @Parcelize
    data object SelectAppointmentTime : AppointmentBookingFlowStep<SelectAppointmentTime.Input, SelectAppointmentTime.Output> {
        interface Input : StepInput

        /** The times of the chosen service. */
        @Parcelize
        data class ForService(val service: SelectService.Output) : Input

        /** The chosen time at [clinic], with [doctor]. */
        @Parcelize
        data class Output(
            val start: ZonedDateTime,
            val end: ZonedDateTime,
            val doctor: SelectService.Doctor?,
            val clinic: Clinic,
        ) : StepOutput
    }

    @Parcelize
    data object IxbeDex : AppointmentBookingFlowStep<IxbeDex.Input, IxbeDex.Selection> {
        interface Input : StepInput

        /** A clinic that can take the booking, in its time zone, with the service it gives. */
        @Parcelize
        data class Output(val clinic: Clinic, val timeZone: ZoneId, val serviceId: Long) : Parcelable

        /** What the user is asked to choose from. */
        sealed interface Outcome : Input {
            @Parcelize
            data class Candidates(val clinic: Output, val candidates: List<Clinic>) : Outcome

            @Parcelize
            data class Options(val options: List<Output>) : Outcome

            @Parcelize
            data class DiagnosticLiteOptions(val options: List<Output>) : Outcome
        }

        /** The clinic settled on. */
        sealed interface Selection : StepOutput {
            @Parcelize
            data class Chosen(val clinic: Output) : Selection

            @Parcelize
            data class ChosenAt(val clinic: Output, val geoPoint: Clinic) : Selection
        }

        /** The tag the services were searched by. */
        @Parcelize
        data object SelectTag : FlowStep<SelectTag.Output> {
            @Parcelize
            data class Output(val outcome: Outcome) : StepOutput {
                sealed interface Outcome : Parcelable {
                    @Parcelize
                    data class Clinics(val clinicIds: List<Long>) : Outcome

                    @Parcelize
                    data object Profile : Outcome

                    @Parcelize
                    data object ServicesOnly : Outcome

                    @Parcelize
                    data object Tags : Outcome
                }
            }
        }

        /** The tag and clinics the service was chosen with. */
        @Parcelize
        data object ServiceSelection : FlowStep<ServiceSelection.Output> {
            @Parcelize
            data class Output(val tag: String?, val selection: SelectSpecialization.Selection?) : StepOutput
        }

        /** The diagnostic booking's clinics: those that offer it, the chosen clinic and lab. */
        object DiagnosticLiteClinic {
            @Parcelize
            data object AvailableClinics : FlowStep<AvailableClinics.Output> {
                @Parcelize
                data class Output(val clinicIds: List<Long>) : StepOutput
            }

            @Parcelize
            data object ClinicChosen : FlowStep<Chosen>

            @Parcelize
            data object LabChosen : FlowStep<Chosen>

            @Parcelize
            data class Chosen(val clinic: Clinic) : StepOutput
        }
    }

    @Parcelize
    data object PassEsiaVerification : AppointmentBookingFlowStep<EmptyStepInput, StepOutput>

    /** Ends the flow: the user may not book; [Input.banInfo] says why. */
    @Parcelize
    data object StopAsUserBanned : AppointmentBookingFlowStep<StopAsUserBanned.Input, EmptyStepOutput> {
        @Parcelize
        data class Input(val banInfo: Parcelable) : StepInput
    }

    @Parcelize
    data object AcceptTerms : AppointmentBookingFlowStep<AcceptTerms.Input, StepOutput> {
        interface Input : StepInput

        /** The clinic's terms to accept. */
        @Parcelize
        data class Terms(val text: String) : Input
    }

    @Parcelize
    data object ConfirmAppointment : AppointmentBookingFlowStep<ConfirmAppointment.Input, ConfirmAppointment.FlowStepOutput> {
        interface Input : StepInput

        /** The summary shown for confirmation. */
        @Parcelize
        data class Output(
            val startDateTime: ZonedDateTime,
            val endDateTime: ZonedDateTime,
            val type: AppointmentType,
            val firstName: String,
            val lastName: String,
            val price: appointment.Price,
            val comment: String?,
            val patient: Parcelable,
            val doctor: SelectService.Doctor?,
        ) : Input

        /** The booking made on confirmation: [id] is the appointment; a deferred one is paid next. */
        sealed interface FlowStepOutput : StepOutput {
            @Parcelize
            data class Available(val id: Long, val isDeferred: Boolean) : FlowStepOutput

            @Parcelize
            data object Unavailable : FlowStepOutput
        }

        /** The appointment the confirmation screens work on. */
        @Parcelize
        data object Details : FlowStep<Details.Output> {
            @Parcelize
            data class Output(val state: State, val screenArgs: EventScreenArgs) : StepOutput

            sealed interface State : Parcelable {
                @Parcelize
                data object Pending : State

                @Parcelize
                data object Unscheduled : State

                /** An appointment that already has its time: everything the summary shows. */
                @Parcelize
                data class Scheduled(
                    val id: Long,
                    val startTime: ZonedDateTime,
                    val endTime: ZonedDateTime,
                    val appointmentType: AppointmentType,
                    val patient: Contact.Output,
                    val price: appointment.Price,
                    val comment: String?,
                    val patientDetails: PatientSelection.Output,
                    val doctor: SelectService.Doctor?,
                ) : State

                @Parcelize
                data object Unknown : State
            }
        }

        /** The price: a custom one carries the patient and names itself. */
        @Parcelize
        data object Pricing : FlowStep<Pricing.Result> {
            sealed interface Result : StepOutput {
                val price: appointment.Price
                val comment: String?

                @Parcelize
                data class Custom(
                    val patient: Patient,
                    val firstName: String,
                    val lastName: String,
                    override val price: appointment.Price,
                    override val comment: String?,
                ) : Result

                @Parcelize
                data class Fixed(override val price: appointment.Price, override val comment: String?) : Result
            }
        }

        @Parcelize
        data class Patient(val id: Long) : Parcelable

        /** The patient the booking is for. */
        @Parcelize
        data object PatientSelection : FlowStep<PatientSelection.Output> {
            @Parcelize
            data class Output(val patient: Patient) : StepOutput
        }

        /** The name the booking is made under. */
        @Parcelize
        data object Contact : FlowStep<Contact.Output> {
            @Parcelize
            data class Output(val firstName: String, val lastName: String) : StepOutput
        }
    }

    /** Pays for the appointment created before this step. */
    @Parcelize
    data object AppointmentPayment : AppointmentBookingFlowStep<AppointmentPayment.Input, AppointmentPayment.FlowStepOutput> {
        @Parcelize
        data class Input(val appointmentId: Long) : StepInput

        /** How the payment was deferred, when it was. */
        @Parcelize
        data class FlowStepOutput(val deferralType: DeferredType?) : StepOutput
    }

    @Parcelize
    data object AppointmentBookingSuccess : AppointmentBookingFlowStep<AppointmentBookingSuccess.Input, EmptyStepOutput> {
        interface Input : StepInput

        /** What the success screen shows of the booking. */
        @Parcelize
        data class Output(
            val eventScreenArgs: EventScreenArgs,
            val startDateTime: ZonedDateTime,
            val endDateTime: ZonedDateTime,
            val type: AppointmentType,
            val firstName: String,
            val lastName: String,
            val price: appointment.Price,
            val comment: String?,
            val patient: Parcelable,
            val doctor: SelectService.Doctor?,
            val eventStatus: appointment.state.EventStatus,
            val deferredType: DeferredType?,
            val vatEnabled: Boolean,
        ) : Input
    }

    /** Ends this flow: the booking goes on in the doctor opinion flow at [Input.nextStep]. */
    @Parcelize
    data object SwitchToBelsaTraFlow : AppointmentBookingFlowStep<SwitchToBelsaTraFlow.Input, EmptyStepOutput> {
        @Parcelize
        data class Input(val nextStep: NextFlowStep<*, *, *>) : StepInput
    }

    /** The diagnostic booking: a branch of the same flow with steps of its own. */
    sealed interface DiagnosticLite<out Input : StepInput, out Output : StepOutput> : AppointmentBookingFlowStep<Input, Output> {

        /** Only opens the branch; its output is the diagnostic's type. */
        @Parcelize
        data object Start : DiagnosticLite<EmptyStepInput, Start.Output> {
            @Parcelize
            data class Output(val type: DiagnosticType) : StepOutput {
                sealed interface DiagnosticType : Parcelable {
                    /** Done in every clinic chosen before. */
                    @Parcelize
                    data object AllClinicsDiagnosticType : DiagnosticType

                    @Parcelize
                    data class ClinicsDiagnosticType(val clinicIds: List<Long>) : DiagnosticType

                    @Parcelize
                    data object UnsupportedDiagnosticTypeA : DiagnosticType

                    @Parcelize
                    data object UnsupportedDiagnosticTypeB : DiagnosticType
                }
            }
        }

        @Parcelize
        data object SelectCity : DiagnosticLite<SelectCity.Input, SelectCity.CitySelectionOutput> {
            interface Input : StepInput

            @Parcelize
            data class CitySelectionInput(val availableCities: List<ClinicTimeZone>, val preselectedCity: ClinicTimeZone) : Input

            @Parcelize
            data class CitySelectionOutput(val selectedCity: ClinicTimeZone) : StepOutput
        }

        @Parcelize
        data object SelectDirection : DiagnosticLite<SelectDirection.Input, SelectDirection.DirectionSelectionOutput> {
            interface Input : StepInput

            @Parcelize
            data class DirectionSelectionInput(val availableDirections: List<Direction>) : Input

            @Parcelize
            data class DirectionSelectionOutput(val selectedDirection: Direction) : StepOutput
        }

        @Parcelize
        data object SelectService : DiagnosticLite<SelectService.Input, StepOutput> {
            interface Input : StepInput

            /** The city and direction chosen, to confirm. */
            @Parcelize
            data class DiagnosticSummaryInput(val selectedTimeZone: ClinicTimeZone, val selectedDirection: Direction) : Input
        }

        @Parcelize
        data object SelectTime : DiagnosticLite<EmptyStepInput, StepOutput>

        @Parcelize
        data object Success : DiagnosticLite<EmptyStepInput, EmptyStepOutput>
    }

    /**
     * A doctor's services as the service step's fetchers group them (`i20`): by the clinic they are
     * given in, or by category where none is tied to a clinic.
     */
    object ServiceSelection {
        object Content {
            sealed interface Services {
                /** [category] is the first service's. */
                data class ByClinic(val category: String?, val groups: List<ClinicServices>) : Services

                data class ByCategory(val groups: List<CategoryServices>) : Services
            }
        }

        /** The services given in [clinic]; null for those tied to no clinic. */
        data class ClinicServices(val clinic: Clinic?, val services: List<SelectService.Service>)

        data class CategoryServices(val category: String?, val services: List<SelectService.Service>)
    }

    /** The clinics a doctor's services are searched in: one clinic, clinic groups or clinics. */
    object ClinicSelection {
        sealed interface ClinicsFilter {
            data class ById(val clinicId: Long) : ClinicsFilter

            data class ByGroupIds(val ids: List<Long>) : ClinicsFilter

            /** All clinics when [clinics] is null. */
            data class ByClinics(val clinics: List<Clinic>?) : ClinicsFilter
        }
    }

    /** The type screen's pick, by the name its events give it. */
    object Step {
        typealias Type = SelectAppointmentType.Selection
    }

    /** The second opinion chosen among the appointment types: a key step, kept in the registry. */
    object BelsaTra {
        @Parcelize
        data object Step : FlowStep<Step.Output> {
            @Parcelize
            data class Output(val value: SelectAppointmentType.Choice) : StepOutput
        }
    }

    /** The second opinion's data recorded for the booking: a key step, kept in the registry. */
    @Parcelize
    data object BelsaTraData : FlowStep<BelsaTraData.Output> {
        @Parcelize
        data class Output(val output: BelsaTra.Step.Output) : StepOutput
    }
}
