package app.widgets

import appointment.AppointmentModel
import campaigns.Campaign
import clinic.ClinicModel2
import family.models.FeedWidget
import news.NewsSession
import stories.StoryModel

/**
 * A widget of the home screen as its load hands it to the reducer (app.chat.reducers): the
 * server's widget ([FeedWidget]) by its [type], with what that type carries.
 */
data class HomeWidget(
    val type: Type,
    val isVisible: Boolean = false,
    val clinic: ClinicModel2? = null,
    val doctor: Doctor? = null,
    val appointment: AppointmentModel? = null,
    val newsSession: NewsSession? = null,
    val campaign: Campaign? = null,
    val story: StoryModel? = null,
) {
    enum class Type {
        APPOINTMENT_DOCTOR, CLINIC_CHAT, MEDICAL_CARD, CALL_AMBULANCE, OPERATOR_CHAT, LINK_TO_CLINIC, FILL_PROFILE,
        APPOINTMENT__DEFERRED_PAYMENT_FAILED, CAPITALPOLIS_OMS, APPOINTMENT_CABINET, DOCTORS_ONLINE, FAQ_MEDICAL_CARD,
        NEWS, DOCTOR_ON_DUTY, SUPPORT, FAQ_HOW_TO, EVENTS, HOUSE_CALL, ESIA, CAMPAIGNS, CLINIC_PHONE, PERSONAL_DOCTOR,
        FIND_MY_CLINIC, CAMPAIGN, GREETING_FILL_PROFILE, CLINIC_PROGRAM, LAST_CLINIC, LAST_DOCTOR, PATIENT_FORM_LINK,
        ANALYSIS_STATUS, MEDICAMENT_RECEPTIONS, LOYALTY, FINANCES, QR_CODE, TREATMENT_PLAN, SADKOMED_ANALYZES,
        CAPITALPOLIS_ECOSYSTEM, PHARMACIES, PASS_ANALYZES, STORY, VACCINATION, OPINION_EVENT, ANALYSIS_ORDERS,
    }

    /** The last doctor's card data: [photo] and its [address] (the photo's version), names and specializations. */
    data class Doctor(
        val id: Long,
        val photo: String?,
        val address: Long?,
        val lastName: String?,
        val firstName: String?,
        val middleName: String?,
        val specializations: List<Specialization>,
    ) {
        data class Specialization(val name: String)
    }
}

/** The server's widget as a home widget; null for a type the home screen doesn't know. */
fun FeedWidget.toHomeWidget(): HomeWidget? {
    val type = HomeWidget.Type.entries.firstOrNull { it.name == type } ?: return null
    return HomeWidget(
        type = type,
        isVisible = hasBadge,
        clinic = clinic,
        doctor = doctor?.let { d ->
            HomeWidget.Doctor(
                d.id, d.photoPath, d.photoVersion, d.lastName, d.firstName, d.middleName,
                d.specializations.orEmpty().mapNotNull { it.name?.let(HomeWidget.Doctor::Specialization) },
            )
        },
        appointment = appointment,
        newsSession = news?.copy(title = news.title ?: title, imageUrl = news.imageUrl ?: imageUrl),
        campaign = campaign?.copy(title = campaign.title ?: title, imageUrl = campaign.imageUrl ?: imageUrl),
        story = story?.let { if (it.imageUrl.isEmpty() && imageUrl != null) it.copy(imageUrl = imageUrl) else it },
    )
}
