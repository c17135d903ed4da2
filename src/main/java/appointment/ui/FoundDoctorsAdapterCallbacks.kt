package appointment.ui

import app.doctor.search.LaneCoordinates
import app.doctor.search.SearchItem
import app.doctor.search.TimelineItem
import app.navigation2.SharedElement
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Locale

/** The found doctors' list under the callback names the found doctors' screen gives it. */
fun FoundDoctorsAdapter(
    locale: Locale,
    timeZone: ZoneId,
    onCoordinatesSelected: (LaneCoordinates) -> Unit,
    onLocationRequested: () -> Unit,
    onNearbySelected: (LaneCoordinates) -> Unit,
    onFavoriteClick: (SearchItem.DoctorItem) -> Unit,
    onDoctorLongClick: (SearchItem.DoctorItem, SharedElement) -> Unit,
    onContactClick: (TimelineItem.TimeItem) -> Unit,
    onDoctorDetailsClick: (LaneCoordinates) -> Unit,
    onTimeSelected: (LaneCoordinates, ZonedDateTime) -> Unit,
    onLaneSelected: (LaneCoordinates) -> Unit,
    onDateSelected: (Long) -> Unit,
) = FoundDoctorsAdapter(
    currentZoneId = timeZone,
    currentLocale = locale,
    onClinicSeen = onCoordinatesSelected,
    onPageLoadRetryClicked = onLocationRequested,
    onDatesLoadRetryClicked = onNearbySelected,
    onFavoriteDoctorItemClickListener = onFavoriteClick,
    onDoctorDetailItemClickListener = onDoctorLongClick,
    onTicketClickListener = onContactClick,
    onCalendarClicked = onDoctorDetailsClick,
    onDayClicked = onTimeSelected,
    onSubmitRequestClicked = onLaneSelected,
    onWaitingListClicked = onDateSelected,
)
