package app.feed

import catalog.ClinicIdentity
import clinics.ClinicCard
import doctors.DoctorCatalog
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.platform.config.FeedPlaceholder

/** A feed card's doctor opens the doctor's profile. */
fun openFeedAuthor(doctor: DoctorCatalog.DoctorCatalogEntry.DoctorInfo): Destination = Destination.DoctorProfile(doctor.id)

/** A feed card's clinic opens the clinic's profile. */
fun openFeedAuthor(clinic: ClinicCard.Details.Clinic): Destination = when (val id = clinic.id) {
    is ClinicIdentity.Id -> Destination.SyneTec(Destination.SyneTec.Mode.Self(false, id.id))
}

/** What the empty feed offers opens the screen it names. */
fun openFeedAuthor(placeholder: FeedPlaceholder): Destination = when (placeholder) {
    FeedPlaceholder.Medicaments -> Destination.LegacyXmlScreen.Medicine
    FeedPlaceholder.MedicalCard -> Destination.LegacyXmlScreen.MedicalCard
    FeedPlaceholder.Monitoring -> Destination.LegacyXmlScreen.Monitoring
    FeedPlaceholder.Doctors -> Destination.LegacyXmlScreen.Doctors
    FeedPlaceholder.Events -> Destination.Events.EventsList(Destination.Events.EventsList.Mode.Default)
    FeedPlaceholder.FamilyProfiles -> Destination.FamilySettings
    FeedPlaceholder.Notification -> Destination.LegacyXmlScreen.Settings
}
