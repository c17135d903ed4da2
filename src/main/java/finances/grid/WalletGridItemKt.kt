/*
 * Renders a WalletGridItem as a card in a lazy grid, either across a whole row or in a single
 * cell. walletGridItem picks the span and hands the item to FullWidthItem or HalfWidthItem. Each
 * of those draws a rounded, coloured, tappable surface and then branches on the Content variant.
 * The full-width card shows the title beside a centre icon and draws nothing extra for
 * IconWithButton content. The half-width card shows either a title over a bottom image, or a
 * title, an icon with two amounts, and a button. Both emit the badge after the card when
 * isBadgeShown is true.
 */
package finances.grid

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import common.asText
import common.clickableWithoutRipple

import design.EventColors
import design.badge.EventNfBadge
import design.button.EventButton
import design.color
import design.l
import design.s1
import design.s2

import model.ButtonKind

fun LazyGridScope.walletGridItem(
    gridItem: WalletGridItem,
    spansAllWidth: Boolean,
) {
    if (spansAllWidth) {
        // maxLineSpan is the number of cells in the current line, so the card takes an entire row;
        // for example, in a two-column grid it takes both cells.
        item(span = { GridItemSpan(maxLineSpan) }) {
            FullWidthItem(gridItem)
        }
    } else {
        // Without a span lambda the item takes one cell, so narrow cards sit side by side.
        item {
            HalfWidthItem(gridItem)
        }
    }
}

@Composable
private fun FullWidthItem(item: WalletGridItem) {
    val padding = 16.dp
    // The value named longCardWidth is used as the card's height, which fixes every full-width
    // card at 129 dp tall.
    val longCardWidth = 129.dp

    // clip precedes background, so the colour is drawn only inside the 12 dp rounded shape.
    Row(
        modifier = Modifier
            .height(longCardWidth)
            .clip(RoundedCornerShape(12.dp))
            .background(item.backgroundColor)
            .clickableWithoutRipple(onClick = item.onClick)
            .fillMaxWidth(),
    ) {
        // weight(1f) gives the title all the width the icon leaves, which pushes the image to the
        // right edge.
        Text(
            text = stringResource(id = item.titleId),
            modifier = Modifier
                .padding(horizontal = padding)
                .align(Alignment.CenterVertically)
                .weight(1f),
            style = EventColors.TextColor.s1(),
        )

        // IconWithButton content adds nothing here, so a full-width card of that kind shows only
        // its title.
        when (val content = item.content) {
            is WalletGridItem.Content.SimpleIcon -> {
                // Only iconIdForCenter is used in this layout; iconIdForBottom is drawn by the
                // half-width card.
                Image(
                    painter = painterResource(id = content.iconIdForCenter),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = padding)
                        .align(Alignment.CenterVertically)
                )
            }

            is WalletGridItem.Content.IconWithButton -> Unit
        }
    }

    // The badge is laid over the card
    if (item.isBadgeShown) {
        Box {
            EventNfBadge()
        }
    }
}

@Composable
private fun HalfWidthItem(item: WalletGridItem) {
    val iconSize = 40.dp
    val padding = 16.dp
    // Height depends on content: 129 dp for SimpleIcon and 143 dp for IconWithButton, the variant
    // that also stacks an amount row and a button under the title.
    val shortCardWidth = when (item.content) {
        is WalletGridItem.Content.SimpleIcon -> 129.dp
        is WalletGridItem.Content.IconWithButton -> 143.dp
    }

    Box(
        modifier = Modifier
            .height(shortCardWidth)
            .clip(RoundedCornerShape(12.dp))
            .background(item.backgroundColor)
            .clickableWithoutRipple(onClick = item.onClick)
            .fillMaxWidth()
    ) {
        when (val content = item.content) {
            is WalletGridItem.Content.SimpleIcon -> {
                // In a Box, later children draw on top, so the title that follows overlaps the
                // bottom-aligned image instead of pushing it down.
                Image(
                    painter = painterResource(id = content.iconIdForBottom),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.BottomCenter)
                )
                Text(
                    text = stringResource(id = item.titleId),
                    modifier = Modifier
                        .padding(horizontal = padding)
                        .padding(top = padding),
                    style = EventColors.TextColor.s1(),
                )
            }

            is WalletGridItem.Content.IconWithButton -> {
                // Stacks a 19 dp title, a 40 dp icon row, a 4 dp spacer and the button, all inside
                // 16 dp side padding.
                Column(
                    modifier = Modifier.padding(horizontal = padding),
                ) {

                    Text(
                        text = stringResource(id = item.titleId),
                        modifier = Modifier.padding(top = padding).height(19.dp),
                        style = EventColors.TextColor.l(),
                    )

                    Row(
                        modifier = Modifier.height(iconSize),
                    ) {
                        Image(
                            painter = painterResource(id = content.iconId),
                            contentDescription = null,
                            modifier = Modifier.size(iconSize),
                            contentScale = ContentScale.FillWidth,
                        )
                        // Takes the row width left beside the icon, and End alignment right-aligns
                        // both amounts.
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth()
                                .align(Alignment.CenterVertically),
                            horizontalAlignment = Alignment.End,
                        ) {
                            Text(
                                text = content.amount1.asText(),
                                style = EventColors.TextColor.s1(),
                            )
                            // The second amount uses the s2 style tinted with EventColors.Gray,
                            // below the first.
                            Text(
                                text = content.amount2.asText(),
                                style = EventColors.TextColor.s2(EventColors.Gray.color()),
                            )
                        }
                    }

                    Spacer(Modifier.height(4.dp))

                    // The button gets the same onClick as the whole card, so a tap on either runs
                    // the same action.
                    EventColors.ButtonColor.EventButton(
                        text = stringResource(id = content.buttonTitleId),
                        textPadding = PaddingValues(horizontal = 0.dp),
                        iconPadding = PaddingValues(horizontal = 8.dp),
                        kind = ButtonKind.Plain,
                        onClick = item.onClick,
                    )
                }
            }
        }
    }

    // The badge is laid over the card
    if (item.isBadgeShown) {
        Box {
            EventNfBadge()
        }
    }
}
