/*
 * Draws one event as a row: an icon chosen from the event's icon state sits beside a rounded card
 * whose background colour depends on the event mode and read state. Inside the card, the content
 * runs in a fixed top-to-bottom order: date header, preparation notice, name, description,
 * patient, event type, status and price. Every part except the date header and event type is
 * optional and is drawn only when its state is in a visible variant. The `derive…` helpers turn
 * raw states into text, colour-resource ids and icon-resource ids before anything is drawn. The
 * whole row reacts to taps only when a click handler is passed in.
 */
package p70

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import mt.StringRes
import eventui.EventStatusUi
import eventui.deriveEventDateListUi
import eventui.deriveEventStatus
import eventui.deriveEventTypeText
import eventui.deriveEventTypeIcon
import qt.clickableItem
import qt.formatPrice
import event.details.AdditionalInfoState
import event.details.EventDetails
import event.details.EventKind
import event.details.EventPatient
import event.details.NameState
import event.details.PreparationState
import event.details.PriceState
import event.details.ReadState
import theme.EventColors
import theme.EventNotice
import theme.blue20
import theme.captionTextStyle
import theme.preparationRequiredIcon
import theme.textStyle
import theme.titleTextStyle
import theme.unreadEventBackground

/**
 * Renders a single event item inside the events list.
 */
@Composable
fun EventListItem(
    details: EventDetails,
    onClick: ((EventDetails) -> Unit)?,
) {
    // When a handler is given, a tap anywhere in the row, icon included, calls it with this item's
    // own `details`. When `onClick` is null, the row has no click behaviour at all.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            // only clickable when a click handler is given
            .let { fillWidth ->
                onClick?.let { click -> fillWidth.clickableItem { click(details) } } ?: fillWidth
            },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // EVENT ICON
        Image(
            imageVector = ImageVector.vectorResource(
                id = deriveEventTypeIcon(kind = details.iconState),
            ),
            contentDescription = null,
            modifier = Modifier.padding(
                top = 16.dp,
                start = 16.dp,
            )
        )
        // EVENT INFO
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp)
                .background(
                    color = when (details.mode) {
                        is EventKind.Actual -> when (details.readState) {
                            // Only an actual event that has not been read gets the distinct unread
                            // background.
                            ReadState.NotRead -> EventColors.ContentGroup.unreadEventBackground
                            // An actual event that has been read falls back to the same `blue20`
                            // colour that archived events use.
                            ReadState.Read -> EventColors.ContentGroup.blue20()
                        }

                        // Archived events ignore `readState` entirely, so an unread archived event
                        // looks the same as a read one.
                        EventKind.Archive -> {
                            EventColors.ContentGroup.blue20()
                        }
                    },
                    shape = RoundedCornerShape(8.dp)
                ),
        ) {
            // The outer column applies `padding` before `background`, so the coloured card sits
            // 8dp inside the outer column. This inner padding then keeps the text 8dp away from
            // the card's rounded edges.
            Column(
                modifier = Modifier
                    .padding(8.dp),
            ) {
                // DATE HEADER
                val dateList = deriveEventDateListUi(state = details.dateState)

                // Both the date text and its colour come from `deriveEventDateListUi`. `textColor`
                // is a colour-resource id that `colorResource` resolves here.
                Text(
                    text = dateList.text,
                    style = EventColors.Labels.textStyle(
                        textColor = colorResource(
                            id = dateList.textColor,
                        ),
                    ),
                )

                // The preparation-required notice appears only when the preparation state is
                // `Visible`; any other variant draws nothing.
                if (details.preparationState is PreparationState.Visible) {
                    EventColors.EventNotice(
                        text = stringResource(StringRes.preparation_required),
                        iconTintColor = EventColors.ContentGroup.preparationRequiredIcon,
                        modifier = Modifier
                            .padding(top = 8.dp),
                    )
                }

                // The `is` check smart-casts `nameState`, which lets the next lines read `name`. A
                // hidden name leaves no gap behind because its top padding belongs to the `Text`
                // itself.
                if (details.nameState is NameState.Visible) {
                    Text(
                        text = details.nameState.name,
                        modifier = Modifier
                            .padding(top = 8.dp),
                        style = EventColors.Labels.titleTextStyle(),
                    )
                }

                // Description
                when (val additionalInfoState = details.additionalInfoState) {
                    // A hidden description adds nothing to the column.
                    AdditionalInfoState.Hidden -> Unit

                    is AdditionalInfoState.TitledInfoState -> {
                        // Clinic and doctor titles are cut to one line, while diagnostic titles
                        // may take two. Longer text in either case ends with an ellipsis.
                        when (additionalInfoState) {
                            is AdditionalInfoState.TitledInfoState.Clinic,
                            is AdditionalInfoState.TitledInfoState.Doctor,
                            -> Text(
                                text = additionalInfoState.title,
                                style = EventColors.Labels.textStyle(),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )

                            is AdditionalInfoState.TitledInfoState.Diagnostic -> Text(
                                text = additionalInfoState.title,
                                style = EventColors.Labels.textStyle(),
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                }

                // This 8dp gap is always drawn, even when the notice, name and description are all
                // hidden.
                Spacer(Modifier.height(8.dp))

                // PATIENT NAME AND EVENT TYPE
                when (details.patientState) {
                    // With the patient hidden, nothing is drawn here, and the event type text
                    // follows directly after the spacer.
                    EventPatient.Hidden -> Unit

                    is EventPatient.Visible -> {
                        Row(
                            modifier = Modifier
                                .padding(
                                    bottom = 4.dp,
                                ),
                        ) {
                            // The patient label is read from string resources for the current
                            // locale.
                            val patientPlaceholder = stringResource(StringRes.patient)

                            // The label with a colon and trailing space is built once, when this
                            // row first enters composition, and then reused on every
                            // recomposition.
                            val patientPlaceholderWithSemicolon = remember { "$patientPlaceholder: " }

                            Text(
                                text = patientPlaceholderWithSemicolon,
                                style = EventColors.Labels.captionTextStyle(),
                            )
                            // The label and the patient name are two separate `Text`s in a row,
                            // both styled as captions.
                            Text(
                                text = details.patientState.name,
                                style = EventColors.Labels.captionTextStyle(),
                            )
                        }
                    }
                }

                // The event type line has no hidden case, so it appears for every item.
                Text(
                    text = deriveEventTypeText(
                        type = details.eventTypeState,
                    ),
                    style = EventColors.Labels.captionTextStyle(),
                )

                // `deriveEventStatus` turns the status state into either `Hidden` or a `Visible`
                // that carries a string-resource id and a colour-resource id.
                val eventStatus = deriveEventStatus(details.statusState)

                when (eventStatus) {
                    // A hidden status leaves no space behind, because its 4dp top padding is part
                    // of the `Text`.
                    EventStatusUi.Hidden -> Unit

                    is EventStatusUi.Visible -> {
                        Text(
                            text = stringResource(eventStatus.textId),
                            modifier = Modifier
                                .padding(
                                    top = 4.dp,
                                ),
                            style = EventColors.Labels.captionTextStyle(
                                textColor = colorResource(id = eventStatus.textColor),
                            ),
                        )
                    }
                }

                // The price line is optional. When it is shown, it closes the card.
                when (details.priceState) {
                    PriceState.Hidden -> Unit

                    is PriceState.Visible -> {
                        // `formatPrice` turns the raw amount into display text, which is drawn in
                        // the title style to match the event name.
                        Text(
                            text = formatPrice(
                                price = details.priceState.amount,
                            ),
                            modifier = Modifier
                                .padding(top = 8.dp),
                            style = EventColors.Labels.titleTextStyle(),
                        )
                    }
                }
            }
        }
    }
}
