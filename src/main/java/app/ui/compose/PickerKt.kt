/*
 * Draws a wheel-style picker: a LazyColumn with Int.MAX_VALUE rows shows the same list of strings
 * over and over, snaps to rows, fades at top and bottom, and two dividers mark the middle row. Two
 * effects watch the first visible index. One scrolls once to the item in PickerState.selectedItem.
 * The other reports the text of the middle row through onValueChanged whenever that text changes.
 * Row height is not fixed: it comes from the measured height of a row.
 */
package app.ui.compose

import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import app.ui.theme.ThemeColors
import app.ui.theme.color
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@Composable
fun Picker(
    modifier: Modifier = Modifier,
    itemModifier: Modifier = Modifier,
    textStyle: TextStyle,
    state: PickerState,
    startIndex: Int = 0,
    visibleItemsCount: Int = 3,
    onValueChanged: (String) -> Unit,
    dividerColor: Color = ThemeColors.Token.Divider.color(),
) {
    // With the default of 3 rows this is 1, the number of rows above the middle one.
    val halfVisibleItemsCount = visibleItemsCount / 2
    // items must not be empty, since both the start offset and getItemText divide by items.size.
    val items = state.items.value
    // Start near the middle of a virtually endless list so it can be scrolled both ways
    val startIndexOffset = Int.MAX_VALUE / 2 - (Int.MAX_VALUE / 2 % items.size) - halfVisibleItemsCount + startIndex
    // Example with 5 items and 3 visible rows: Int.MAX_VALUE / 2 is 1073741823, and 1073741823 % 5
    // is 3, so the base is 1073741820. The first visible row is 1073741819 + startIndex, and the
    // middle row at 1073741820 + startIndex maps to items[startIndex].
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = startIndexOffset)
    val flingBehavior = rememberSnapFlingBehavior(listState)
    val coroutineScope = rememberCoroutineScope()
    // Keeps the one-time scroll in the first effect from running again on later index changes.
    var isLaunched by remember { mutableStateOf(false) }
    val contentAreaSize = remember { mutableIntStateOf(0) }
    // This is 0 until a row reports its height through onSizeChanged; after that, the height of
    // the last row measured is used.
    val itemHeight = pixelsToDp(contentAreaSize.intValue)
    // Remembered so the brush is not rebuilt on each recomposition. It is clear at both edges and
    // opaque in the centre, which fadeEdges uses as an alpha mask.
    val gradient = remember {
        Brush.verticalGradient(
            0f to Color.Transparent,
            0.5f to Color.Black,
            1f to Color.Transparent
        )
    }

    LaunchedEffect(key1 = listState) {
        snapshotFlow { listState.firstVisibleItemIndex }
            .map { index ->
                // Scroll to the preselected item only once
                if (!isLaunched) {
                    // Uses the selected item's position in items, and adds it below to the index
                    // that is visible now.
                    val newIndex =
                        if (state.items.value.contains(state.selectedItem.value)) state.items.value.indexOf(
                            state.selectedItem.value
                        )
                        else listState.firstVisibleItemScrollOffset
                    listState.scrollToItem(newIndex + index)
                    isLaunched = true
                }
            }
            .collect()
    }

    // Adds halfVisibleItemsCount to the first index to get the middle row. distinctUntilChanged
    // calls onValueChanged only when that row's text changes, not on every scroll step.
    LaunchedEffect(key1 = listState) {
        snapshotFlow { listState.firstVisibleItemIndex }
            .map { index -> getItemText(state, index + halfVisibleItemsCount) }
            .distinctUntilChanged()
            .stateIn(coroutineScope)
            .collect { item -> onValueChanged(item) }
    }

    Box(modifier = modifier) {
        LazyColumn(
            state = listState,
            flingBehavior = flingBehavior,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.fillMaxWidth()
                .height(itemHeight * visibleItemsCount).fadeEdges(gradient),
        ) {
            // Each row takes its text from getItemText, so the rows wrap around the same items.
            items(Int.MAX_VALUE) { index ->
                Text(
                    text = getItemText(state, index),
                    modifier = Modifier.onSizeChanged { size ->
                        contentAreaSize.intValue = size.height
                    }.then(itemModifier),
                    style = textStyle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        // Vertical padding of one row height places this divider at the top edge of the middle
        // row; for example, at h with 3 rows of height h.
        HorizontalDivider(
            modifier = Modifier.padding(vertical = itemHeight * halfVisibleItemsCount),
            color = dividerColor
        )
        // One row lower than the first divider, at 2h in the same example, so the two lines
        // enclose the middle row.
        HorizontalDivider(
            modifier = Modifier.padding(vertical = itemHeight * (halfVisibleItemsCount + 1)),
            color = dividerColor
        )
    }

}


@Composable
fun pixelsToDp(pixels: Int) = with(LocalDensity.current) { pixels.toDp() }

/**
 * remember has no keys, so new items or selectedItem arguments on later recompositions do not
 * replace the first state.
 */
@Composable
fun rememberPickerState(items: List<String>, selectedItem: String): PickerState =
    remember { PickerState(mutableStateOf(items), mutableStateOf(selectedItem)) }

fun getItemText(state: PickerState, index: Int): String {
    val items = state.items.value
    // The modulo wraps any index onto the list; for example, index 7 with 5 items gives items[2].
    return items[index % items.size]
}

fun Modifier.fadeEdges(brush: Brush): Modifier =
    this
        .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
        .drawWithContent {
            drawContent()
            // DstIn keeps the drawn content only where the brush is opaque, so rows fade out
            // toward the edges.
            drawRect(brush = brush, blendMode = BlendMode.DstIn)
        }
