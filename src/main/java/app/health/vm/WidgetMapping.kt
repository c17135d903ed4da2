/*
 * Converts one server widget into a WidgetWithBadge by matching its type string against the known
 * types. Contact numbers are worked out first, then the type picks the MainScreenState, and
 * hasBadge and color are copied unchanged. The result is null when the type is unknown or when the
 * data a type requires is missing.
 */
package app.health.vm

import clinic.OpinionEvent
import family.models.FeedWidget
import visit.ClinicOrDoctor

/**
 * The health screen's widget for a widget the server sent, by its type; null for a type the app
 * does not know or whose data is missing. The server's colour wins over the widget's own.
 */
fun FeedWidget.toWidgetWithBadge(): WidgetWithBadge? {
    // Computed for every widget, but only OPERATOR_CHAT and CALL_AMBULANCE use it; with neither
    // number present it is null.
    val phones = when {
        // Both numbers present gives BothPhones; only the main number gives MainPhone; only the
        // additional one gives AdditionalPhone.
        phone != null && additionalPhone != null -> MainScreenState.ContactState.PhonesState.BothPhones(phone, additionalPhone)
        phone != null -> MainScreenState.ContactState.PhonesState.MainPhone(phone)
        additionalPhone != null -> MainScreenState.ContactState.PhonesState.AdditionalPhone(additionalPhone)
        else -> null
    }
    // Besides unknown types, these cases return null: OPINION without an opinion, BARCODE without
    // a code, LAST_CLINIC without a clinic, LAST_DOCTOR without a doctor, and either contact type
    // without phones. Other types accept missing clinic, doctor or content data and pass it on as
    // is.
    val widget: MainScreenState = when (type) {
        "ANALYSIS_STATUS" -> MainScreenState.AnalysisStatus
        "OPINION" -> opinion?.let { MainScreenState.BelsaTra(it.actions, OpinionEvent(it), it.status) } ?: return null
        "CLINIC_PHONE" -> MainScreenState.ClinicPhone(clinic)
        "TREATMENT_PLANS" -> MainScreenState.TreatmentPlans(isShownForRegisteredUser)
        "PARTNER_OMS" -> MainScreenState.CapitalpolisOms
        "HEALTH_PLAN" -> MainScreenState.HealthPlan
        "PARTNER_ECOSYSTEM" -> MainScreenState.CapitalpolisEcosystem
        "FIND_MY_CLINIC" -> MainScreenState.FindMyClinic
        "CLINIC_PROGRAM" -> MainScreenState.ClinicProgram
        "FAQ_HOW_TO" -> MainScreenState.FaqHowTo
        "FAQ_MEDICAL_CARD" -> MainScreenState.FaqMedicalCard
        "LINK_TO_CLINIC" -> MainScreenState.LinkToClinic
        "SUPPORT" -> MainScreenState.Support
        "ESIA" -> MainScreenState.Esia
        "CLINIC_SEARCH" -> MainScreenState.ClinicAppointmentState.WelsaVio
        "MY_CLINICS" -> MainScreenState.ClinicAppointmentState.NorneLin
        "CLINIC_APPOINTMENT" -> MainScreenState.ClinicAppointmentState.SpecificClinicAppointment(clinic)
        "DIAGNOSTIC" -> MainScreenState.Diagnostic(clinic)
        "CAMPAIGNS" -> MainScreenState.Campaigns(clinic)
        "EVENTS" -> MainScreenState.Events
        "LOYALTY" -> MainScreenState.Loyalty
        "MEDICAL_CARD" -> MainScreenState.MedicalCard(isShownForRegisteredUser)
        "PERSONAL_DOCTOR" -> MainScreenState.PersonalDoctor(doctor, clinic)
        "DEFERRED_PAYMENT_FAIL" -> MainScreenState.AppointmentDeferredPaymentFail(appointment)
        "PATIENT_ID" -> MainScreenState.PatientIdentifier.PatientId
        "BARCODE" -> MainScreenState.PatientIdentifier.Barcode(code ?: return null)
        "DOCTOR_ON_DUTY" -> MainScreenState.DoctorOnDuty
        "VACCINATION" -> MainScreenState.VaccinationAppointment
        "LAST_CLINIC" -> MainScreenState.LastVisitState.LastClinic(ClinicOrDoctor.Clinic((clinic ?: return null).let {
            // The clinic's id is wrapped as a catalog identity, its address is kept, and a null
            // name becomes an empty one; the null and the 1 are passed as they stand.
            app.catalog.card.CatalogCard.Info.Clinic(catalog.ClinicIdentity.Id(it.id), null, it.address, app.catalog.card.CatalogCard.Title.Name(it.name().orEmpty(), 1))
        }))
        "LAST_DOCTOR" -> MainScreenState.LastVisitState.LastDoctor(ClinicOrDoctor.Doctor((doctor ?: return null).let {
            // The doctor's id is kept and the name is shortened from the last, first and middle
            // names.
            doctors.DoctorCatalog.DoctorCatalogEntry.DoctorInfo(it.id, me.ondoc.data.models.createAbbreviatedFio(it.lastName, it.firstName, it.middleName))
        }))
        "PATIENT_SURVEY" -> MainScreenState.PatientSurvey
        "DOCTORS_ONLINE" -> MainScreenState.SelroTix
        "DOCTOR_HOUSE_CALL" -> MainScreenState.DoctorDraneLio
        "GREETING_FILL_PROFILE" -> MainScreenState.GreetingFillProfile
        "FILL_PROFILE" -> MainScreenState.FillProfile
        "PARTNER_ANALYZES" -> MainScreenState.SadkomedAnalyzes
        "PASS_ANALYZES" -> MainScreenState.PassAnalyzes
        "MEDICAMENTS" -> MainScreenState.MedicamentReception
        "FINANCES" -> MainScreenState.Finances
        "CHATS" -> MainScreenState.ChatState.Chats
        "CLINICS_WITH_CHAT" -> MainScreenState.ChatState.ClinicsWithChat
        "CLINIC_CHAT" -> MainScreenState.ChatState.SpecificClinicChat(clinic)
        "PHARMACIES" -> MainScreenState.Pharmacies
        "OPERATOR_CHAT" -> MainScreenState.ContactState.OperatorChat(phones ?: return null)
        "CALL_AMBULANCE" -> MainScreenState.ContactState.CallAmbulance(phones ?: return null)
        "NEWS" -> MainScreenState.ContentState.News(title, imageUrl, news)
        "STORY" -> MainScreenState.ContentState.Story(title, imageUrl, story)
        "CAMPAIGN" -> MainScreenState.ContentState.Campaign(title, imageUrl, campaign)
        else -> return null
    }
    // The widget is paired with the server's hasBadge and color values, passed on unchanged.
    return WidgetWithBadge(widget, hasBadge, color)
}
