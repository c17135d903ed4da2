/*
 * Renders the appointment request form from a BookingState.Content, showing a date, time and
 * comment form when the slot is Available and phone or chat contact rows when it is Unavailable.
 * All data is read from the state, and user taps go back out only through the callback lambdas, so
 * the caller owns every change except the comment text, which is held locally. The placement value
 * decides whether the info text sits above or below the organization row: TOP draws it in the
 * first placement block and BOTTOM in the second, so those two blocks must stay paired. Spacing on
 * the organization row also depends on placement and on whether the organization can be changed.
 */
package appointment.booking.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape

import androidx.compose.material3.Icon
import androidx.compose.material3.Text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

import booking.BookingState
import appointment.booking.chat
import appointment.booking.endTime
import appointment.booking.startTime

import fields.TimeField

import modifiers.clickableItem

import resources.R

import selectfield.ActiveSelectField
import selectfield.FieldIconGravity

import uikit.CommentField
import design.EventColors
import uikit.IconSecondary
import uikit.TextSecondary
import uikit.body
import uikit.label
import uikit.subtitle

/**
 * Stateless apart from the remembered comment text, so it recomposes from whatever state and
 * currentTime the caller passes, and each on…Clicked lambda is only invoked, never stored.
 */
@Composable
internal fun RequestForm(
    state: BookingState.Content,
    currentTime: ZonedDateTime,
    onCloseInfoDialogClicked: () -> Unit,
    onTimeZoneClicked: () -> Unit,
    onClinicClicked: () -> Unit,
    onDateClicked: () -> Unit,
    onStartTimeClicked: () -> Unit,
    onEndTimeClicked: () -> Unit,
    onCallClicked: () -> Unit,
    onChatClicked: () -> Unit,
) {
    Column(
        modifier = Modifier,
    ) {
        // Picked once from the slot type and reused by whichever placement block draws the text,
        // so the message shown asks for a request when a slot is Available and offers a callback
        // when it is Unavailable.
        val infoTextRes = when (state.slot) {
            is BookingState.Content.Slot.Available -> {
                R.string.no_appointment_tickets_request
            }

            is BookingState.Content.Slot.Unavailable -> {
                R.string.no_appointment_tickets_callback
            }
        }

        when (state.placement) {
            BookingState.Content.Placement.TOP -> {
                Text(
                    text = stringResource(infoTextRes),
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(
                            top = if (state.info == null) {
                                8.dp
                            } else {
                                16.dp
                            },
                        ),
                    style = EventColors.Typography
                        .body(EventColors.Palette.TextSecondary),
                )
            }

            BookingState.Content.Placement.BOTTOM -> Unit
        }

        // The section title appears only when the organization can be changed, matching the row
        // below being clickable only in that case.
        if (state.isChangeOrganizationAvailable) {
            Text(
                text = stringResource(R.string.select_company),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp, bottom = 8.dp),
                style = EventColors.Typography.subtitle(),
            )
        }

        // Modifier order matters here: the outer padding comes before clip, so the rounded ripple
        // area is inset by 8dp. The inner padding comes after clickableItem, so it is part of the
        // tappable area.
        Row(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .padding(bottom = 8.dp)
                .clip(RoundedCornerShape(12.dp))
                .clickableItem(
                    enabled = state.isChangeOrganizationAvailable,
                    onClick = onClinicClicked,
                )
                .padding(
                    top = when {
                        // When the title above is shown it already supplies the spacing. Only with
                        // TOP placement and no title does the row get 16dp, so the total inner top
                        // is 16dp plus 8dp, which is 24dp.
                        state.isChangeOrganizationAvailable -> 0.dp
                        state.placement == BookingState.Content.Placement.TOP -> 16.dp
                        else -> 0.dp
                    },
                )
                .padding(8.dp),
        ) {
            ActiveSelectField(
                title = state.organizationTitle,
                iconGravity = FieldIconGravity.RIGHT,
            ) {
                // The arrow is shown under the same condition that enables the click, so it marks
                // the row as tappable.
                if (state.isChangeOrganizationAvailable) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.uikit_ic_arrow_right),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = EventColors.Palette.IconSecondary,
                    )
                }
            }
        }

        when (state.placement) {
            BookingState.Content.Placement.TOP -> Unit

            BookingState.Content.Placement.BOTTOM -> {
                Text(
                    text = stringResource(infoTextRes),
                    modifier = Modifier
                        .padding(horizontal = 16.dp),
                    style = EventColors.Typography
                        .body(EventColors.Palette.TextSecondary),
                )
            }
        }

        // Binding the slot to a local val lets the slot's fields be read through Kotlin's smart
        // cast inside each branch.
        when (val slot = state.slot) {
            is BookingState.Content.Slot.Available -> {
                Text(
                    text = stringResource(R.string.choose_datetime),
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(top = 16.dp),
                    style = EventColors.Typography.subtitle(),
                )

                // Receives the dates from the state and the caller's current time, and forwards
                // the info dialog and time zone taps unchanged.
                TimeSlotPicker(
                    dates = state.dates,
                    time = currentTime,
                    onCloseInfoDialogClicked = onCloseInfoDialogClicked,
                    onTimeZoneClicked = onTimeZoneClicked,
                )

                // The date field is left out entirely when the slot has no date, and the time row
                // follows directly.
                slot.date?.let { date ->
                    EventColors.Field.TimeField(
                        label = remember(date) {
                            // Keyed on the date, so the string is formatted again only when the
                            // date changes. The day comes without a leading zero and the month is
                            // spelled out in the default locale's language, for example "5 March".
                            date.format(DateTimeFormatter.ofPattern("d MMMM"))
                        },
                        contentPadding = PaddingValues(
                            start = 16.dp,
                            end = 16.dp,
                            bottom = 16.dp,
                        ),
                        onClick = onDateClicked,
                    )
                }

                Row(
                    modifier = Modifier,
                ) {
                    EventColors.Field.TimeField(
                        label = remember(slot.startTime) {
                            // Uses a 24-hour clock with zero padding, so 9:05 in the evening shows
                            // as "21:05". Each field gets weight 1, so the start and end fields
                            // split the row evenly around the dash.
                            slot.startTime.format(DateTimeFormatter.ofPattern("HH:mm"))
                        },
                        modifier = Modifier
                            .weight(1f),
                        onClick = onStartTimeClicked,
                    )

                    Text(
                        text = "—",
                        modifier = Modifier
                            .align(Alignment.CenterVertically),
                        style = EventColors.Typography
                            .label(EventColors.Palette.TextSecondary),
                    )

                    EventColors.Field.TimeField(
                        label = remember(slot.endTime) {
                            slot.endTime.format(DateTimeFormatter.ofPattern("HH:mm"))
                        },
                        modifier = Modifier
                            .weight(1f),
                        onClick = onEndTimeClicked,
                    )
                }

                Text(
                    text = stringResource(R.string.comment),
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(top = 32.dp),
                    style = EventColors.Typography.subtitle(),
                )

                // The comment text lives only in this composition and is not passed to any
                // callback or to the state. Because it is remembered inside the Available branch,
                // the text starts empty again if the slot becomes Unavailable and then Available.
                val commentState = remember { mutableStateOf(TextFieldValue("")) }

                EventColors.CommentField(
                    state = commentState,
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 16.dp),
                    label = "",
                    placeholder = stringResource(R.string.appointment_request_comment),
                    minLines = 3,
                )
            }

            is BookingState.Content.Slot.Unavailable -> {
                // Centered on its own through the Column's horizontal alignment, since the Column
                // itself uses the default start alignment.
                Image(
                    painter = painterResource(R.drawable.uikit_illustration_no_events_today),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 16.dp, bottom = 32.dp)
                        .align(Alignment.CenterHorizontally),
                )

                // The phone number string is shown as the row label, and tapping the row calls
                // onCallClicked. The spacer after it is added only when the row exists, so no gap
                // appears without a phone.
                slot.phone?.let { phone ->
                    EventColors.Field.TimeField(
                        label = phone,
                        onClick = onCallClicked,
                    )

                    Spacer(
                        modifier = Modifier
                            .height(16.dp),
                    )
                }

                // The chat row and its trailing 16dp gap appear only when chat is true. When there
                // is no phone and chat is false, only the illustration is shown below the info
                // text.
                if (slot.chat) {
                    EventColors.Field.TimeField(
                        label = stringResource(R.string.write_to_chat),
                        onClick = onChatClicked,
                    )

                    Spacer(
                        modifier = Modifier
                            .height(16.dp),
                    )
                }
            }
        }
    }
}
