package appointment.booking.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.doctor.selecttime.asText
import app.resources.R
import appointment.booking.DatesBarState
import appointment.booking.DoctorOption
import appointment.booking.SelectedTimeZone
import appointment.booking.ServiceBlockState
import appointment.booking.selectedDoctor
import com.valentinilk.shimmer.Shimmer
import com.valentinilk.shimmer.shimmer
import design.EventColors
import uikit.DateItem
import uikit.TicketSlot
import uikit.TextSecondary
import uikit.body
import uikit.label
import uikit.subtitle
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

// The blocks of the time step's body (SelectTime): the service, the dates bar, the day's free times,
// the zone the times show in.

/** The service booked and its price; the doctor's row, where the patient may choose one ([onClick] opens the picker). */
@Composable
internal fun ServiceBlock(state: ServiceBlockState, onClick: () -> Unit) = Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
    Text(state.serviceName, style = EventColors.Typography.subtitle())
    Text(state.price.asText(), style = EventColors.Typography.body(EventColors.Palette.TextSecondary))
    // A doctor the booking came with is fixed: it shows no choice, unless another doctor is offered.
    val isFixed = state.doctor is DoctorOption.Fixed
    if (!isFixed || state.isDoctorOptionVisible) {
        Text(
            text = if (isFixed) stringResource(R.string.select_doctor) + ": " + stringResource(R.string.select_time_choose_doctor)
            else state.selectedDoctor?.name ?: stringResource(R.string.select_time_any_doctor),
            style = EventColors.Typography.body(),
            modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp),
        )
    }
}

/** The days with free times: the day chosen marked, the calendar button while it is enabled, shims while days load. */
@Composable
internal fun DatesBar(
    state: DatesBarState,
    eventsListState: LazyListState,
    shimmer: Shimmer,
    onCalendarClicked: () -> Unit,
    onDateSelected: (LocalDate) -> Unit,
    onRetryClicked: () -> Unit,
) = Column {
    if (state.calendarButtonState.enabled) {
        TextButton(onCalendarClicked, Modifier.padding(horizontal = 8.dp)) { Text(stringResource(R.string.select_time_calendar)) }
    }
    LazyRow(state = eventsListState, contentPadding = PaddingValues(horizontal = 16.dp)) {
        items(state.dates) { item ->
            when (item) {
                is DateItem.Date -> FilterChip(
                    selected = item.isSelected,
                    onClick = { onDateSelected(item.date) },
                    label = { Text(item.date.format(DateTimeFormatter.ofPattern("EEE, d MMM"))) },
                    modifier = Modifier.padding(end = 8.dp),
                )
                DateItem.Loading -> Shim(shimmer)
                DateItem.Retry -> TextButton(onRetryClicked) { Text("↻") }
            }
        }
    }
}

/** The free times of the day chosen, a page at a time: shims while the next page loads. */
@Composable
internal fun TicketsLane(
    state: List<TicketSlot>,
    eventsGridState: LazyGridState,
    shimmer: Shimmer,
    onItemClicked: (LocalTime) -> Unit,
    onRetryClicked: () -> Unit,
) = LazyVerticalGrid(
    columns = GridCells.Adaptive(88.dp),
    state = eventsGridState,
    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
) {
    items(state) { slot ->
        when (slot) {
            is TicketSlot.Available -> FilterChip(
                selected = slot.status == TicketSlot.Status.Selected,
                onClick = { onItemClicked(slot.time) },
                label = { Text(slot.time.format(DateTimeFormatter.ofPattern("HH:mm"))) },
            )
            TicketSlot.Loader -> Shim(shimmer)
            // A page that failed ends the times: it may be asked again.
            TicketSlot.Spacer -> TextButton(onRetryClicked) { Text("↻") }
        }
    }
}

/** The zone the times show in, where the patient may switch it ([onTimeZoneClicked]), with its note until closed. */
@Composable
internal fun InfoBlock(
    state: SelectedTimeZone,
    currentTime: ZonedDateTime,
    onIconClicked: () -> Unit,
    onTimeZoneClicked: () -> Unit,
) {
    if (state !is SelectedTimeZone.Visible) return
    val now = currentTime.withZoneSameInstant(state.zoneId).format(DateTimeFormatter.ofPattern("HH:mm"))
    Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(
            text = stringResource(R.string.select_time_zone, state.zoneId.getDisplayName(TextStyle.FULL, Locale.getDefault()), now),
            style = EventColors.Typography.body(),
            modifier = Modifier.clickable(onClick = onTimeZoneClicked),
        )
        if (state.isDialogShown) {
            Row(
                Modifier.padding(top = 8.dp).background(theme.AppTheme.Colors.background, RoundedCornerShape(12.dp)).padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(stringResource(R.string.select_time_zone_info), Modifier.weight(1f), style = EventColors.Typography.label(EventColors.Palette.TextSecondary))
                TextButton(onIconClicked) { Text("✕") }
            }
        }
    }
}

/** The zone the asked window is given in ([dates]), as [InfoBlock] shows it. */
@Composable
internal fun TimeSlotPicker(
    dates: SelectedTimeZone,
    time: ZonedDateTime,
    onCloseInfoDialogClicked: () -> Unit,
    onTimeZoneClicked: () -> Unit,
) = InfoBlock(dates, time, onCloseInfoDialogClicked, onTimeZoneClicked)

@Composable
private fun Shim(shimmer: Shimmer) =
    Box(Modifier.padding(end = 8.dp).size(72.dp, 32.dp).shimmer(shimmer).background(theme.AppTheme.Colors.placeholder, RoundedCornerShape(8.dp)))
