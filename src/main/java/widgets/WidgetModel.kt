package widgets

import appointments.Appointment
import campaigns.Campaign
import clinic.Doctor
import news.News

/** A home widget; a tap on a [Clickable] one opens what it is about. */
sealed interface WidgetModel {
    /** The home widgets' types (app.widgets.HomeWidget). */
    typealias Type = app.widgets.HomeWidget.Type

    sealed interface Clickable : WidgetModel {
        data class DoctorAccess(val accessState: DoctorAccessState) : Clickable

        data class Event(val eventId: Long) : Clickable

        data class MedicalSurvey(val surveyId: Long) : Clickable

        /** A medicine's intake; [prescriptionId] is null when the widget names no prescription. */
        data class Medicine(val prescriptionId: Int?) : Clickable

        data object Info : Clickable

        data object Family : Clickable

        /**
         * A visit to review: the doctor's review when it was a [consultation], else the clinic's;
         * [endedConsultationId] names the ended consultation when there is one.
         */
        data class Review(
            val appointment: Appointment,
            val consultation: Consultation?,
            val endedConsultationId: Int?,
        ) : Clickable {
            data class Consultation(val doctorId: Long, val specialization: String, val title: String, val subtitle: String)
        }

        data class Survey(val surveyId: Long) : Clickable

        /** A video conference to join at [conferenceId], its address. */
        data class Conference(val conferenceId: String) : Clickable
    }
}

data class CampaignWidget(val campaign: Campaign?) : WidgetModel.Clickable

data class LoyaltyWidget(val loyaltyId: Long?) : WidgetModel.Clickable

data class NewsWidget(val news: News?) : WidgetModel.Clickable

/** A widget of one clinic network's own. */
data object CustomWidget : WidgetModel.Clickable

/** Where a doctor's request for access to the patient's records stands. */
sealed interface DoctorAccessState {
    data object Idle : DoctorAccessState

    data class Requested(val doctor: Doctor) : DoctorAccessState

    class Closed : DoctorAccessState
}
