package schedule

import appointments.AppointmentModel
import app.model.toAvatarUrl
import doctorcatalog.CatalogItemId
import uikit.CardItem

/** The clinics where the event can take place, each with its logo and address; no time slots here. */
fun mapSchedule(
    clinics: List<AppointmentModel.Clinic>,
    mapByClinics: Boolean,
    apiUrl: String,
    showSlots: Boolean,
): List<CardItem.Content.Clinic> = clinics.distinctBy { if (mapByClinics) it.id else it }.map {
    CardItem.Content.Clinic(
        id = CatalogItemId.Clinic(it.id),
        imageUrl = it.logo?.toAvatarUrl(apiUrl),
        title = it.title.orEmpty(),
        subtitle = CardItem.Text.Plain(it.address.orEmpty()),
    )
}
