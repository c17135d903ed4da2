/*
 * Builds the appointment time-selection screen as three layers in one full-size box: the tickets
 * area, a header column over it, and a call-to-action button pinned to the bottom. The header and
 * the button report their measured pixel heights into topColumnHeight and buttonHeight. The
 * tickets area reads those heights back as top and bottom padding, so it sits between the two
 * overlays. The layout switches on state.ticketsBlockState: List shows a tickets lane, an info
 * block and a "next" button, while Form shows a scrollable request form with a "send" button only
 * for the Send action.
 */
@file:OptIn(androidx.compose.animation.ExperimentalAnimationApi::class)

package appointment.booking.ui

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.ui.compose.CtaButton

import app.ui.state.CtaButtonState

import app.resources.R

import java.time.LocalDate
import java.time.LocalTime
import java.time.ZonedDateTime

import app.ui.unit.pxToDp

import com.valentinilk.shimmer.ShimmerBounds
import com.valentinilk.shimmer.rememberShimmer

import app.ui.shimmer.shimmerTheme

import design.EventColors
import app.ui.theme.backgroundColor
import app.ui.theme.shimmerColor

import appointment.booking.SelectTimeState
import appointment.booking.TicketsBlockState
import appointment.booking.ctaButtonState
import appointment.booking.datesBlockState
import appointment.booking.infoState
import appointment.booking.ticketsState

/**
 * The only state created here is buttonHeight; topColumnHeight is passed in by the caller, so the
 * caller also sees the header height written below. Every user action is passed straight to a
 * callback parameter.
 */
@Composable
internal fun SelectTime(
    state: SelectTimeState,
    currentTime: ZonedDateTime,
    datesLaneState: LazyListState,
    ticketsGridState: LazyGridState,
    topColumnHeight: MutableIntState,
    onDoctorClicked: () -> Unit,
    onCalendarClicked: () -> Unit,
    onDateSelected: (LocalDate) -> Unit,
    onRetryDatesLoadClicked: () -> Unit,
    onRetryTicketsLoadClicked: () -> Unit,
    onCloseInfoDialogClicked: () -> Unit,
    onTimeZoneClicked: () -> Unit,
    onClinicClicked: () -> Unit,
    onDateClicked: () -> Unit,
    onStartTimeClicked: () -> Unit,
    onEndTimeClicked: () -> Unit,
    onTimeSelected: (LocalTime) -> Unit,
    onContinueClicked: () -> Unit,
    onCallClicked: () -> Unit,
    onChatClicked: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(EventColors.Palette.backgroundColor())
            .animateContentSize()
    ) {
        // Height of the CTA button in pixels, kept free at the bottom of the content
        val buttonHeight = remember { mutableIntStateOf(0) }

        // A single shimmer with window bounds is shared by the tickets lane and the dates bar.
        val shimmerInstance = rememberShimmer(
            shimmerBounds = ShimmerBounds.Window,
            theme = shimmerTheme(EventColors.Palette.shimmerColor())
        )

        // The padding uses heights from the previous layout pass. On first composition both are 0,
        // so the area starts at full size. Once onSizeChanged reports, for example, a 480 px
        // header and a 168 px button, this box recomposes with pxToDp of each as its top and
        // bottom padding.
        Box(
            modifier = Modifier.padding(
                top = pxToDp(topColumnHeight.intValue),
                bottom = pxToDp(buttonHeight.intValue)
            )
        ) {
            // Keying the crossfade on the state's class means new data within List changes without
            // a fade; only a switch between List and Form animates. In Form this area stays empty,
            // because the form is drawn inside the header column.
            updateTransition(state.ticketsBlockState, label = null).Crossfade(
                contentKey = { it::class }
            ) { ticketsBlockState ->
                when (ticketsBlockState) {
                    is TicketsBlockState.List -> TicketsLane(
                        state = ticketsBlockState.ticketsState,
                        eventsGridState = ticketsGridState,
                        shimmer = shimmerInstance,
                        onItemClicked = onTimeSelected,
                        onRetryClicked = onRetryTicketsLoadClicked,
                    )
                    is TicketsBlockState.Form -> Unit
                }
            }
        }

        // The header is declared after the tickets box, so it draws on top of the scrolled grid.
        // Its opaque background hides the content beneath it, and the 10 dp shadow appears only
        // once the grid has scrolled away from its start.
        Column(
            modifier = Modifier
                .shadow(if (ticketsGridState.canScrollBackward) 10.dp else 0.dp)
                .background(EventColors.Palette.backgroundColor())
                .onSizeChanged {
                    // This feeds the top padding of the tickets box above.
                    topColumnHeight.intValue = it.height
                }
        ) {
            // Only Form makes this column scroll, because in List the grid underneath does the
            // scrolling. The scroll state is remembered only inside the Form branch, so leaving
            // Form discards it and returning starts at the top.
            Column(
                modifier = when (state.ticketsBlockState) {
                    is TicketsBlockState.Form -> Modifier.verticalScroll(rememberScrollState())
                    is TicketsBlockState.List -> Modifier
                }
            ) {
                ServiceBlock(
                    state = state.serviceBlockState,
                    onClick = onDoctorClicked
                )

                // The spacer and the dates bar are shown only when datesBlockState yields a
                // non-null value for the current block state.
                state.ticketsBlockState.datesBlockState?.let { dataState ->
                    Spacer(Modifier.height(8.dp))
                    DatesBar(
                        state = dataState,
                        eventsListState = datesLaneState,
                        shimmer = shimmerInstance,
                        onCalendarClicked = onCalendarClicked,
                        onDateSelected = onDateSelected,
                        onRetryClicked = onRetryDatesLoadClicked,
                    )
                }

                // The same class-keyed crossfade is used here, so the info block and the form swap
                // together with the tickets area.
                updateTransition(state.ticketsBlockState, label = null).Crossfade(
                    contentKey = { it::class }
                ) { ticketsBlockState ->
                    when (ticketsBlockState) {
                        is TicketsBlockState.List -> InfoBlock(
                            state = ticketsBlockState.infoState,
                            currentTime = currentTime,
                            onIconClicked = onCloseInfoDialogClicked,
                            onTimeZoneClicked = onTimeZoneClicked
                        )
                        is TicketsBlockState.Form -> Box(
                            modifier = Modifier.padding(
                                bottom = pxToDp(buttonHeight.intValue)
                            )
                        ) {
                            // The surrounding box pads the form by the button height, because the
                            // button overlays the bottom of the outer box and would otherwise
                            // cover the last fields.
                            RequestForm(
                                state = ticketsBlockState,
                                currentTime = currentTime,
                                onCloseInfoDialogClicked = onCloseInfoDialogClicked,
                                onTimeZoneClicked = onTimeZoneClicked,
                                onClinicClicked = onClinicClicked,
                                onDateClicked = onDateClicked,
                                onStartTimeClicked = onStartTimeClicked,
                                onEndTimeClicked = onEndTimeClicked,
                                onCallClicked = onCallClicked,
                                onChatClicked = onChatClicked,
                            )
                        }
                    }
                }
            }
        }

        // Both branches below reuse this lambda, so the button keeps the same bottom-center
        // alignment and height reporting whichever title and state it shows.
        val ctaButton: @Composable (CtaButtonState, Int) -> Unit = { ctaButtonState, titleRes ->
            CtaButton(
                text = stringResource(titleRes),
                state = ctaButtonState,
                onClick = onContinueClicked,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .onSizeChanged {
                        // This height is the bottom padding for both the tickets box and the form
                        // box.
                        buttonHeight.intValue = it.height
                    },
            )
        }

        // List always shows the button titled "next". Form shows the "send" button only for the
        // Send action, and NoAction renders no button at all.
        when (val ticketsBlockState = state.ticketsBlockState) {
            is TicketsBlockState.List -> ctaButton(ticketsBlockState.ctaButtonState, R.string.next)
            is TicketsBlockState.Form -> when (val action = ticketsBlockState.slotRequestState) {
                is TicketsBlockState.Form.Action.Send -> ctaButton(action.ctaButtonState, R.string.send)
                is TicketsBlockState.Form.Action.NoAction -> Unit
            }
        }
    }
}
