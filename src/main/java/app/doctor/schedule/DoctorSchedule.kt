/*
 * Turns a doctor search result into a list item: a profile header plus one lane per clinic with
 * bookable times for the chosen day. Profile fields come from the doctor model and config flags,
 * with the rating and review left empty and schedule set to false. For each clinic, the first slot
 * decides the lane state. With no slots, the lane is an error lane. A first slot before the end of
 * the chosen day gives a tickets lane. Otherwise the lane is empty, and loadAvailableDates is
 * called with that lane's coordinates while mapping, once per such clinic.
 */
package app.doctor.schedule

import app.doctor.search.LaneCoordinates
import app.doctor.search.SearchItem
import app.doctor.search.SearchItem.DoctorItem.ClinicItem
import app.doctor.search.TimelineItem
import app.doctor.search.resolveWaitingListState
import clinicdomain.DrabeBexSpecialization
import doctor.widget.DoctorProfile
import doctor.widget.DoctorProfileInfo
import doctor.widget.DoctorRating
import doctor.widget.FavoriteState
import doctor.widget.ReviewState
import doctor.widget.experienceOf
import doctor.widget.profileOptions
import doctor.widget.profileRates
import doctorimage.doctorImage
import doctorsearch.DoctorModel2
import doctorsearch.fullNameOf
import me.ondoc.platform.config.JsonConfig
import network.ApiBaseUrl
import doctorsearch.model.AppointmentTime
import doctorsearch.model.DateFilter
import timeslots.filterSlots
import java.time.ZoneId
import java.time.temporal.ChronoUnit

internal fun DoctorModel2.buildDoctorAppointments(
    jsonConfig: JsonConfig,
    baseUrl: ApiBaseUrl,
    currentZoneId: ZoneId,
    appointmentDate: DateFilter.Day,
    appointmentTime: AppointmentTime,
    loadAvailableDates: (LaneCoordinates) -> Unit,
): SearchItem.DoctorItem {
    val model = doctor

    val doctorInfo = DoctorProfileInfo(
        doctorId = model.id,
        image = doctorImage(model.photo, baseUrl, model.gender),
        addToFavorite = when {
            // The config flag overrides isFavorite: when the flag is off, the button is hidden
            // even for a favorite doctor.
            !jsonConfig.isDoctorAddToFavoriteEnabled -> FavoriteState.Hidden
            isFavorite -> FavoriteState.Visible.Added
            else -> FavoriteState.Visible.NotAdded
        },
        fullName = fullNameOf(model),
        titles = model.specializations.joinToString(transform = DrabeBexSpecialization::name),
        degrees = model.degrees,
        experience = experienceOf(model.workExperience),
        rating = DoctorRating.Empty,
    )

    val options = profileOptions(details)
    val insuranceLike = profileRates(details)

    val profile = DoctorProfile(
        info = doctorInfo,
        options = options,
        rates = insuranceLike,
        schedule = false,
        ocenka = ReviewState.None,
    )

    val items = clinics.map { item ->
        val tag = if (jsonConfig.isShowAppointmentTags) item.tag
        else null

        val doctorId = doctor.id
        val clinicId = item.location.clinic.id
        val ticketsTag = tag?.let { LaneCoordinates.ClinicTag(tag = tag.id, address = tag.name) }

        val lane = LaneCoordinates(doctorId = doctorId, clinicId = clinicId, clinicTag = ticketsTag)

        ClinicItem(
            coordinates = lane,
            address = item.location.clinic.address.orEmpty(),
            ticketsLaneState = when (val time = item.slots.firstOrNull()) {
                // A clinic with no slots gets ErrorLane, and no date loading is requested for it.
                null -> ClinicItem.TicketsLaneState.ErrorLane

                else -> {
                    // The cutoff is midnight, in currentZoneId, at the start of the day after the
                    // chosen day.
                    val date = appointmentDate.atZone(currentZoneId)
                        .plusDays(1)
                        .truncatedTo(ChronoUnit.DAYS)

                    // Only the first slot is compared with the cutoff, and the lane's date is that
                    // slot's start.
                    if (time.start.isBefore(date)) {
                        ClinicItem.TicketsLaneState.TicketsLane(
                            date = time.start,
                            tickets = (item.slots.filterSlots(appointmentDate, appointmentTime, currentZoneId)
                                .takeIf { it.isNotEmpty() }
                                ?: item.slots.filterSlots(appointmentDate, AppointmentTime.AnyTime, currentZoneId))
                                .map { TimelineItem.TimeItem(lane, it.start, it.end) },
                            calendarState = ClinicItem.CalendarState.Visible(null),
                            waitingListState = resolveWaitingListState(
                                jsonConfig = jsonConfig,
                                date = appointmentDate.atZone(currentZoneId),
                                currentZoneId = currentZoneId,
                            )
                        )
                    } else {
                        // This calls back into the caller as a side effect while building the
                        // item.
                        loadAvailableDates(lane)

                        ClinicItem.TicketsLaneState.EmptyLane
                    }
                }
            },
            clinicModel = item.location.clinic.copy(
                name = tag?.name
                    ?: item.location.clinic.name
                    ?: item.location.clinic.network?.brand?.name
                    ?: "",
            ),
        )
    }

    return SearchItem.DoctorItem(profile, items)
}
