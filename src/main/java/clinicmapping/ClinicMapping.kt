package clinicmapping

import appointments.AppointmentModel
import cliniccard.CardMode
import contact.ContactSectionState

/** The clinic's phone, when it has one. */
fun clinicPhone(clinic: AppointmentModel.Clinic): String? = clinic.phone?.takeIf { it.isNotBlank() }

/** The clinic's contacts as a card shows them; a Short card has no photos. */
fun clinicCard(
    clinic: AppointmentModel.Clinic,
    showPhone: Boolean,
    showAddress: Boolean,
    cardMode: CardMode,
    photos: List<String>,
): ContactSectionState = ContactSectionState(
    title = clinic.title.orEmpty(),
    phone = if (showPhone) clinicPhone(clinic) else null,
    address = if (showAddress) clinic.address else null,
    photos = if (cardMode == CardMode.Full) photos else emptyList(),
)
