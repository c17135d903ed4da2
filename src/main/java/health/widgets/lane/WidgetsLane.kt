/*
 * Renders a horizontal, lazily composed row of home-screen widget cards from a list of widget
 * states, sizes every cell from a CellPlacement and picks a card composable by the state's type.
 * WidgetsLane does that type dispatch and routes clicks back through three callbacks.
 * WidgetsLaneScaffold lays out the same row geometry around arbitrary composable contents, and
 * WidgetsLaneShim feeds it six empty cells. Both lanes read the same three spacing values, so a
 * shim row and a real row line up. Cell width in WidgetsLane goes through toActualPlacement, which
 * can widen a Fixed cell for BelsaTra states, while the scaffold uses the placement as given.
 */
package health.widgets.lane

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import appointments.AvailableAppointments
import buttons.ButtonContent
import buttons.PrimaryButton
import buttons.SecondaryButton
import buttons.SecondaryContentButton
import core.R
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import clinic.OpinionDetails
import app.health.vm.MainScreenState
import app.health.vm.WidgetWithBadge
import style.ButtonStyle
import theme.fromHex
import uikit.R as UiKitR

/**
 * Horizontal padding at both ends of the row, applied as LazyRow content padding so cells can
 * scroll through it.
 */
private val contentPadding = 16.dp
/**
 * Space below the whole lane, put on the outer box in both lanes.
 */
private val lanePadding = 16.dp
/**
 * Gap between neighbouring cells only; spacedBy adds nothing before the first cell or after the
 * last.
 */
private val innerSpacing = 8.dp

/**
 * Each entry of widgets becomes one cell. Clicks come back as onAppointmentClicked for the clinic
 * appointment's bottom button, onBelsaTraClicked with the chosen action for BelsaTra buttons, and
 * onWidgetClicked for every other tap. With cellPlacement = Fixed(150.dp), a BelsaTra cell is 262
 * by 129dp and any other cell 150 by 129dp; with FullWidth every cell is 104 by 104dp.
 */
@Composable
fun WidgetsLane(
    widgets: PersistentList<WidgetWithBadge>,
    onWidgetClicked: (MainScreenState) -> Unit,
    onAppointmentClicked: (MainScreenState.ClinicAppointmentState) -> Unit,
    onBelsaTraClicked: (MainScreenState.BelsaTra, OpinionDetails.OpinionAction) -> Unit,
    cellPlacement: CellPlacement,
    isVerySmall: Boolean = true,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = lanePadding),
    ) {
        // Touch scrolling follows isVerySmall, which defaults to true; when false the row still
        // composes lazily but cannot be dragged.
        LazyRow(
            contentPadding = PaddingValues(horizontal = contentPadding),
            horizontalArrangement = Arrangement.spacedBy(innerSpacing),
            verticalAlignment = Alignment.CenterVertically,
            userScrollEnabled = isVerySmall,
        ) {
            // Height depends only on the placement kind, 129dp for any Placement and 104dp for
            // FullWidth; the per-widget widening below affects width alone.
            items(widgets) { widgetWithBadge ->
                Box(
                    modifier = Modifier
                        .height(
                            when (cellPlacement) {
                                is CellPlacement.Placement -> 129.dp
                                CellPlacement.FullWidth -> 104.dp
                            }
                        )
                        .width(
                            when (cellPlacement) {
                                is CellPlacement.Placement -> when (
                                    val placement = toActualPlacement(widgetWithBadge, cellPlacement)
                                ) {
                                    is CellPlacement.Placement.Fixed -> placement.cellSize
                                    // Flexible keeps 230dp for every widget type, since
                                    // toActualPlacement returns it unchanged.
                                    CellPlacement.Placement.Flexible -> 230.dp
                                }
                                CellPlacement.FullWidth -> 104.dp
                            }
                        ),
                ) {
                    val widget = widgetWithBadge.widget
                    // A color sent with the widget wins over the widget's own color.
                    val color = widgetWithBadge.configColor?.let { Color.fromHex(it, UiKitR.color.accent) }
                        ?: widget.getFallbackBackgroundColor()
                    // Types are checked top to bottom; only the four named types get dedicated
                    // layouts, and every other MainScreenState becomes a plain tappable Widget
                    // built from its title, icon and icon padding.
                    when (widget) {
                        is MainScreenState.ClinicAppointmentState -> {
                            WidgetWithContent(
                                color,
                                {
                                    // The box fills the cell so the button can be pinned to its
                                    // bottom edge; as the later child it is drawn over the
                                    // appointment list.
                                    Box(modifier = Modifier.fillMaxSize()) {
                                        // Both callbacks here report the same state through
                                        // onWidgetClicked, so taps on the list never reach
                                        // onAppointmentClicked.
                                        AvailableAppointments(
                                            widget.viewState,
                                            { onWidgetClicked(widget) },
                                            { onWidgetClicked(widget) },
                                        )
                                        ButtonStyle.Medium.PrimaryButton(
                                            text = stringResource(R.string.make_an_appointment),
                                            modifier = Modifier.align(Alignment.BottomCenter),
                                            contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 16.dp),
                                            onClick = { onAppointmentClicked(widget) },
                                        )
                                    }
                                },
                                {},
                            )
                        }
                        is MainScreenState.BelsaTra -> {
                            // Only the cell's width uses the widened placement; the card and
                            // findIconPaddingValues still get cellPlacement as passed in, e.g.
                            // Fixed(150.dp) although the cell is 262dp wide.
                            WidgetWithButtons(
                                cellPlacement,
                                widget.titleResId(),
                                widget.iconResId(),
                                color,
                                widgetWithBadge.isBadgeShown,
                                widget.findIconPaddingValues(cellPlacement),
                                {
                                    // toSet drops repeated actions but keeps first-seen order, so
                                    // [START, START, CANCEL] yields two buttons, START then
                                    // CANCEL.
                                    widget.actions.toSet().forEach { action ->
                                        val text = stringResource(
                                            when (action) {
                                                OpinionDetails.OpinionAction.CREATE -> R.string.second_opinion_action_request
                                                OpinionDetails.OpinionAction.START -> R.string.second_opinion_action_start
                                                OpinionDetails.OpinionAction.CANCEL -> R.string.cancel
                                                OpinionDetails.OpinionAction.CHAT -> R.string.doctor_consultation_chat
                                            }
                                        )
                                        // Only CANCEL sets this flag, which goes into
                                        // ButtonContent.Label.Text as its second argument.
                                        val isCancel = when (action) {
                                            OpinionDetails.OpinionAction.CREATE,
                                            OpinionDetails.OpinionAction.START,
                                            OpinionDetails.OpinionAction.CHAT -> false
                                            OpinionDetails.OpinionAction.CANCEL -> true
                                        }
                                        val buttonContent = ButtonContent.Label.Text(text, isCancel, PaddingValues(0.dp))
                                        // CREATE and CHAT get 16dp at start, end and bottom; START
                                        // drops its start padding and CANCEL drops its end
                                        // padding.
                                        val buttonPadding = when (action) {
                                            OpinionDetails.OpinionAction.CREATE,
                                            OpinionDetails.OpinionAction.CHAT ->
                                                PaddingValues(start = 16.dp, end = 16.dp, bottom = 16.dp)
                                            OpinionDetails.OpinionAction.START ->
                                                PaddingValues(end = 16.dp, bottom = 16.dp)
                                            OpinionDetails.OpinionAction.CANCEL ->
                                                PaddingValues(start = 16.dp, bottom = 16.dp)
                                        }
                                        // weight(1f) comes from the receiver scope
                                        // WidgetWithButtons gives this lambda, so the buttons
                                        // share the free space equally; two distinct actions split
                                        // it in half.
                                        ButtonStyle.Medium.SecondaryContentButton(
                                            content = buttonContent,
                                            modifier = Modifier.weight(1f),
                                            contentPadding = buttonPadding,
                                            onClick = { onBelsaTraClicked(widget, action) },
                                        )
                                    }
                                },
                                {},
                            )
                        }
                        is MainScreenState.ContentState -> {
                            // ContentState carries its own title and image URL rather than
                            // resource IDs, and the whole card has one click handler.
                            MarketingWidget(
                                cellPlacement,
                                widget.title,
                                widget.imageUrl,
                                color,
                                widgetWithBadge.isBadgeShown,
                                { onWidgetClicked(widget) },
                            )
                        }
                        is MainScreenState.AppointmentDeferredPaymentFail -> {
                            WidgetWithButtons(
                                cellPlacement,
                                widget.titleResId(),
                                widget.iconResId(),
                                color,
                                widgetWithBadge.isBadgeShown,
                                widget.findIconPaddingValues(cellPlacement),
                                {
                                    // fillMaxWidth stretches the single button across the cell,
                                    // and its click reports the widget itself through
                                    // onWidgetClicked.
                                    ButtonStyle.Medium.SecondaryButton(
                                        text = stringResource(R.string.fix),
                                        contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 16.dp),
                                        fillMaxWidth = true,
                                        onClick = { onWidgetClicked(widget) },
                                    )
                                },
                                {},
                            )
                        }
                        else -> {
                            Widget(
                                cellPlacement,
                                widget.titleResId(),
                                widget.iconResId(),
                                color,
                                widgetWithBadge.isBadgeShown,
                                widget.findIconPaddingValues(cellPlacement),
                                { onWidgetClicked(widget) },
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Lays out the same row as WidgetsLane around caller-supplied composables, one per cell, without
 * per-widget widening, so with Fixed every cell gets cellSize. The lint suppression matches the
 * body, which never reads the constraints.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun WidgetsLaneScaffold(
    widgetsContents: PersistentList<@Composable () -> Unit>,
    isVerySmall: Boolean,
    cellPlacement: CellPlacement,
) {
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = lanePadding),
    ) {
        LazyRow(
            contentPadding = PaddingValues(horizontal = contentPadding),
            horizontalArrangement = Arrangement.spacedBy(innerSpacing),
            verticalAlignment = Alignment.CenterVertically,
            userScrollEnabled = isVerySmall,
        ) {
            // Each content lambda runs inside a box of the placement's size and fills it however
            // it chooses.
            items(widgetsContents) { widgetsContent ->
                Box(
                    modifier = Modifier
                        .height(
                            when (cellPlacement) {
                                is CellPlacement.Placement -> 129.dp
                                CellPlacement.FullWidth -> 104.dp
                            }
                        )
                        .width(
                            when (cellPlacement) {
                                is CellPlacement.Placement -> when (cellPlacement) {
                                    is CellPlacement.Placement.Fixed -> cellPlacement.cellSize
                                    // Fixed and Flexible are matched on cellPlacement directly, so
                                    // every cell in this lane has the same width.
                                    CellPlacement.Placement.Flexible -> 230.dp
                                }
                                CellPlacement.FullWidth -> 104.dp
                            }
                        ),
                ) {
                    widgetsContent()
                }
            }
        }
    }
}

/**
 * Builds a placeholder row of six empty cells with the lane's height and spacing for the given
 * placement, with scrolling turned off.
 */
@Composable
fun WidgetsLaneShim(cellPlacement: CellPlacement) {
    // generateSequence with only a next function repeats the empty lambda without end; take(6)
    // cuts it to six cells.
    WidgetsLaneScaffold(
        widgetsContents = generateSequence<@Composable () -> Unit> { {} }
            .take(6)
            .toPersistentList(),
        isVerySmall = false,
        cellPlacement = cellPlacement,
    )
}

// Doctor opinion widgets need a wider cell than the fixed placement gives.
private fun toActualPlacement(
    widget: WidgetWithBadge,
    actualCellPlacement: CellPlacement.Placement,
): CellPlacement.Placement {
    // Fixed becomes Fixed(262.dp) for BelsaTra whatever its cellSize was, so a 300dp fixed cell
    // shrinks to 262dp; every other widget keeps the placement passed in.
    return when (actualCellPlacement) {
        is CellPlacement.Placement.Flexible -> actualCellPlacement
        is CellPlacement.Placement.Fixed -> if (widget.widget is MainScreenState.BelsaTra) {
            CellPlacement.Placement.Fixed(262.dp)
        } else actualCellPlacement
    }
}
