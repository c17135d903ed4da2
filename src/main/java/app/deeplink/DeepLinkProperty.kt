/*
 * Holds one tag and value of a deep link as its own subclass, so code that reads a link can match
 * on the type instead of on the tag text. The value always stays the raw text; nothing here parses
 * it as a number or checks it.
 */
package app.deeplink

/**
 * One named value of a deep link: a query parameter of its URI, or a `tag=value` pair of a
 * notification's "goto" text. [DeepLinkType] names the screen, [PrimaryId] the patient.
 */
sealed class DeepLinkProperty(val value: String) {
    /**
     * Each subclass only carries the value; the subclass tells which tag it came from.
     */
    class DeepLinkType(value: String) : DeepLinkProperty(value)
    class PrimaryId(value: String) : DeepLinkProperty(value)
    class SecondaryId(value: String) : DeepLinkProperty(value)
    class ClinicId(value: String) : DeepLinkProperty(value)
    class DoctorId(value: String) : DeepLinkProperty(value)
    class SurveySessionId(value: String) : DeepLinkProperty(value)
    class DocumentId(value: String) : DeepLinkProperty(value)
    class CampaignSessionId(value: String) : DeepLinkProperty(value)
    class NewsSessionId(value: String) : DeepLinkProperty(value)
    class StorySessionId(value: String) : DeepLinkProperty(value)
    class ConferenceId(value: String) : DeepLinkProperty(value)
    class ChatId(value: String) : DeepLinkProperty(value)
    class ChatMessageId(value: String) : DeepLinkProperty(value)
    class ProgramId(value: String) : DeepLinkProperty(value)
    class MedicalRecordId(value: String) : DeepLinkProperty(value)
    class TreatmentPlanId(value: String) : DeepLinkProperty(value)
    class ReceptionId(value: String) : DeepLinkProperty(value)
    class PatientEventId(value: String) : DeepLinkProperty(value)
    class InvoiceId(value: String) : DeepLinkProperty(value)

    /**
     * create is where tag text maps to a subclass. The match is exact and case-sensitive:
     * create("clinic_id", "42") gives ClinicId with value "42", while "Clinic_id" or any unknown
     * tag gives null. A new subclass needs its tag added to this when, or create keeps returning
     * null for that tag. The same tag passed twice gives two separate objects.
     */
    companion object {
        /** The property named [tag]; null for a tag that names none. */
        fun create(tag: String, value: String): DeepLinkProperty? = when (tag) {
            "type" -> DeepLinkType(value)
            "primary_id" -> PrimaryId(value)
            "secondary_id" -> SecondaryId(value)
            "clinic_id" -> ClinicId(value)
            "doctor_id" -> DoctorId(value)
            "survey_session_id" -> SurveySessionId(value)
            "document_id" -> DocumentId(value)
            "campaign_session_id" -> CampaignSessionId(value)
            "news_session_id" -> NewsSessionId(value)
            "story_session_id" -> StorySessionId(value)
            "conference_id" -> ConferenceId(value)
            "chat_id" -> ChatId(value)
            "chat_message_id" -> ChatMessageId(value)
            "program_id" -> ProgramId(value)
            "medical_record_id" -> MedicalRecordId(value)
            "treatment_plan_id" -> TreatmentPlanId(value)
            "reception_id" -> ReceptionId(value)
            "patient_event_id" -> PatientEventId(value)
            "invoice_id" -> InvoiceId(value)
            else -> null
        }
    }
}
