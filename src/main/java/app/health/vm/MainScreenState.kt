/*
 * A closed set of variants, each naming one state of the main screen, with some carrying the data
 * that state needs, such as a clinic, a doctor, phone numbers or a content item. Payload-free
 * variants are singleton data objects. Related variants are grouped under nested sealed classes,
 * so code can match a whole group with one `is` check or match each member separately.
 */
package app.health.vm

import visit.ClinicOrDoctor
import appointment.AppointmentModel
import clinic.ClinicModel2
import clinic.Doctor
import clinic.OpinionDetails
import clinic.OpinionEvent

/**
 * Because the class is sealed, an exhaustive `when` over it stops compiling whenever a new variant
 * is added, until that variant is handled.
 */
sealed class MainScreenState {
    data object AnalysisStatus : MainScreenState()
    /**
     * Equality and hashCode of this data class compare all three fields, so two states with equal
     * actions, event and status count as the same state.
     */
    data class BelsaTra(
        val actions: List<OpinionDetails.OpinionAction>,
        val opinionEvent: OpinionEvent,
        val status: OpinionDetails.OpinionStatus
    ) : MainScreenState()

    /**
     * The clinic is nullable, so this state can exist without a clinic; the same holds for
     * Diagnostic, Campaigns, PersonalDoctor, SpecificClinicAppointment and SpecificClinicChat.
     */
    data class ClinicPhone(val clinic: ClinicModel2?) : MainScreenState()
    data class TreatmentPlans(val isShownForRegisteredUser: Boolean) : MainScreenState()

    data object CapitalpolisOms : MainScreenState()
    data object HealthPlan : MainScreenState()
    data object CapitalpolisEcosystem : MainScreenState()
    data object FindMyClinic : MainScreenState()
    data object ClinicProgram : MainScreenState()
    data object FaqHowTo : MainScreenState()
    data object FaqMedicalCard : MainScreenState()
    data object LinkToClinic : MainScreenState()
    data object Support : MainScreenState()

    data object Esia : MainScreenState()

    /**
     * All three appointment variants are also MainScreenState, so `is ClinicAppointmentState`
     * catches all of them in one branch.
     */
    sealed class ClinicAppointmentState : MainScreenState() {
        data object WelsaVio : ClinicAppointmentState()

        data object NorneLin : ClinicAppointmentState()

        data class SpecificClinicAppointment(val clinic: ClinicModel2?) : ClinicAppointmentState()
    }

    data class Diagnostic(val clinic: ClinicModel2?) : MainScreenState()
    data class Campaigns(val clinic: ClinicModel2?) : MainScreenState()

    data object Events : MainScreenState()
    data object Loyalty : MainScreenState()

    data class MedicalCard(val isShownForRegisteredUser: Boolean) : MainScreenState()

    data class PersonalDoctor(val doctorModel: Doctor?, val clinic: ClinicModel2?) :
        MainScreenState()

    data class AppointmentDeferredPaymentFail(val model: AppointmentModel?) : MainScreenState()

    sealed class PatientIdentifier : MainScreenState() {
        data object PatientId : PatientIdentifier()
        /**
         * Two Barcode states holding the same code string are equal as data classes.
         */
        data class Barcode(val code: String) : PatientIdentifier()
    }

    data object DoctorOnDuty : MainScreenState()

    data object VaccinationAppointment : MainScreenState()

    /**
     * The abstract property lets callers read clinicOrDoctor from any LastVisitState without
     * checking the subtype; LastClinic and LastDoctor differ only in their type.
     */
    sealed class LastVisitState : MainScreenState() {
        abstract val clinicOrDoctor: ClinicOrDoctor

        data class LastClinic(override val clinicOrDoctor: ClinicOrDoctor) : LastVisitState()

        data class LastDoctor(override val clinicOrDoctor: ClinicOrDoctor) : LastVisitState()
    }

    data object PatientSurvey : MainScreenState()

    data object SelroTix : MainScreenState()
    data object DoctorDraneLio : MainScreenState()

    data object GreetingFillProfile : MainScreenState()

    data object FillProfile : MainScreenState()

    data object SadkomedAnalyzes : MainScreenState()

    data object PassAnalyzes : MainScreenState()

    data object MedicamentReception : MainScreenState()

    data object Finances : MainScreenState()

    sealed class ChatState : MainScreenState() {
        data object Chats : ChatState()

        data object ClinicsWithChat : ChatState()

        data class SpecificClinicChat(val clinic: ClinicModel2?) : ChatState()
    }

    data object Pharmacies : MainScreenState()

    sealed class ContactState : MainScreenState() {

        /**
         * PhonesState does not extend MainScreenState; its three cases record whether only the
         * main number, only the additional number, or both are present.
         */
        sealed class PhonesState {
            data class MainPhone(val phone: String) : PhonesState()
            data class AdditionalPhone(val additionalPhone: String) : PhonesState()
            data class BothPhones(val phone: String, val additionalPhone: String) : PhonesState()
        }

        data class OperatorChat(val phonesState: PhonesState) : ContactState()
        data class CallAmbulance(val phonesState: PhonesState) : ContactState()
    }

    /**
     * Every content variant exposes a nullable title and imageUrl through this parent, so shared
     * handling can read them without knowing whether the item is News, Story or Campaign.
     */
    sealed class ContentState() : MainScreenState() {
        abstract val title: String?
        abstract val imageUrl: String?

        data class News(
            override val title: String?,
            override val imageUrl: String?,
            val newsSession: news.NewsSession?
        ) : ContentState()

        data class Story(
            override val title: String?,
            override val imageUrl: String?,
            val storySession: stories.StoryModel?
        ) : ContentState()

        data class Campaign(
            override val title: String?,
            override val imageUrl: String?,
            val campaignSession: campaigns.Campaign?
        ) : ContentState()
    }
}
