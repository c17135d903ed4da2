/*
 * Builds the finance screen for a single wallet. It reads the visibility flags in
 * walletState.sections to collect up to five tappable tiles, then lays out a two-column lazy grid
 * holding a full-width title header, an optional banner and those tiles. Below the grid it shows
 * an empty-state illustration when there are few items and no banner. Each tile takes its colour
 * from an optional text argument, or from a colour resource when that text is null, and forwards
 * its tap to one of the callback parameters. The items list is built first because both the grid
 * and the placeholder check read it.
 */
package finances.wallet.balance

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Arrangement.spacedBy
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import clinic.profile.callback.TitleHeader
import core.collections.toGridItems
import core.color.uiColor
import core.resources.DrawableRes
import core.resources.StringRes
import finances.grid.WalletGridItem
import finances.grid.WalletGridItem.Content
import finances.grid.addWalletGridItems
import finances.resources.FinanceColors
import finances.resources.FinanceIcons
import finances.wallet.resources.WalletIcons
import kotlin.Unit
import me.ondoc.patient.core.navigation.Destination.CustomDestination.OtherCustoms.Finances

/**
 * The five text parameters are optional colour inputs, one per tile, in the same order as the five
 * click callbacks. A null text makes its tile use the matching FinanceColors resource directly
 * instead of passing through Color.uiColor.
 */
@Composable
internal fun SingleWalletShown(
    walletState: Finances.WalletState,
    paymentsText: String?,
    historyText: String?,
    replenishText: String?,
    actsText: String?,
    cardsText: String?,
    onInvoicesClicked: () -> Unit,
    onPaymentHistoryClicked: () -> Unit,
    onReplenishDepositClicked: () -> Unit,
    onActsClicked: () -> Unit,
    onSavedCardsClicked: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Tiles are added in a fixed order (payments, history, deposit, acts, cards), so the grid
        // follows this sequence. Every block reads the same walletState.sections, and a section
        // whose flag is false adds nothing. With all five flags true, the list holds five tiles
        // before toGridItems converts it.
        val items = buildList {
            val servicePayments = walletState.sections
            // Only the payments tile can show a badge, driven by isPaymentsActive; each of the
            // other four tiles passes false.
            if (servicePayments.isPaymentsVisible) {
                add(
                    element = WalletGridItem(
                        titleId = StringRes.finances_service_payments,
                        backgroundColor = paymentsText?.let {
                            // The resource id given to uiColor as its color argument is the same
                            // one used in the null branch, so both paths refer to one default
                            // colour per tile.
                            Color.uiColor(it, color = FinanceColors.default_finance_widget_color_payments)
                        } ?: colorResource(id = FinanceColors.default_finance_widget_color_payments),
                        isBadgeShown = servicePayments.isPaymentsActive,
                        content = Content.SimpleIcon(
                            FinanceIcons.finances_service_payments,
                            FinanceIcons.finances_service_payments_centered
                        ),
                        onClick = onInvoicesClicked
                    )
                )
            }
            val billingHistory = walletState.sections
            if (billingHistory.isHistoryVisible) {
                add(
                    element = WalletGridItem(
                        titleId = StringRes.billing_history,
                        backgroundColor = historyText?.let {
                            Color.uiColor(it, color = FinanceColors.default_finance_widget_color_history)
                        } ?: colorResource(id = FinanceColors.default_finance_widget_color_history),
                        isBadgeShown = false,
                        content = Content.SimpleIcon(
                            FinanceIcons.finances_billing_history,
                            FinanceIcons.finances_billing_history_centered
                        ),
                        onClick = onPaymentHistoryClicked
                    )
                )
            }
            val deposit = walletState.sections
            if (deposit.isDepositVisible) {
                add(
                    element = WalletGridItem(
                        titleId = StringRes.finances_deposit_replenishment,
                        backgroundColor = replenishText?.let {
                            Color.uiColor(it, color = FinanceColors.default_finance_widget_color_replenishment)
                        } ?: colorResource(id = FinanceColors.default_finance_widget_color_replenishment),
                        isBadgeShown = false,
                        content = Content.SimpleIcon(
                            FinanceIcons.finances_deposit,
                            FinanceIcons.finances_deposit_centered
                        ),
                        onClick = onReplenishDepositClicked
                    )
                )
            }
            val acts = walletState.sections
            if (acts.isActsVisible) {
                add(
                    element = WalletGridItem(
                        titleId = StringRes.finances_acts,
                        backgroundColor = actsText?.let {
                            Color.uiColor(it, color = FinanceColors.default_finance_widget_color_statements)
                        } ?: colorResource(id = FinanceColors.default_finance_widget_color_statements),
                        isBadgeShown = false,
                        content = Content.SimpleIcon(
                            WalletIcons.finances_acts,
                            WalletIcons.finances_acts_centered
                        ),
                        onClick = onActsClicked
                    )

                )
            }
            val cards = walletState.sections
            if (cards.isCardsVisible) {
                add(
                    element = WalletGridItem(
                        titleId = StringRes.saved_cards,
                        backgroundColor = cardsText?.let {
                            Color.uiColor(it, color = FinanceColors.default_finance_widget_color_cards)
                        } ?: colorResource(id = FinanceColors.default_finance_widget_color_cards),
                        isBadgeShown = false,
                        content = Content.SimpleIcon(
                            WalletIcons.finances_saved_cards,
                            WalletIcons.finances_saved_cards_centered
                        ),
                        onClick = onSavedCardsClicked
                    )
                )
            }
        }.toGridItems()

        // Fixed(2) gives exactly two columns, with 16 dp gaps between cells and 16 dp outer
        // padding. Items appear in the order emitted below: header, then banner, then tiles.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            contentPadding = PaddingValues(all = 16.dp),
            verticalArrangement = spacedBy(16.dp),
            horizontalArrangement = spacedBy(16.dp)
        ) {
            // The span of maxLineSpan makes the header take both columns, so it never shares a row
            // with a tile.
            item(
                span = { GridItemSpan(maxLineSpan) }
            ) {
                Column {
                    TitleHeader(
                        title = walletState.title,
                        contentPadding = PaddingValues(all = 0.dp),
                        subtitle = null,
                    )

                    // This 16 dp spacer sits inside the header item, so it adds to the grid's own
                    // 16 dp vertical spacing before the next row.
                    Spacer(modifier = Modifier.height(height = 16.dp))
                }
            }

            // The banner is emitted only when walletState.banner is non-null; it is keyed by the
            // banner's id and built from its title, description and image.
            walletState.banner?.let { walletBanner ->
                banner(
                    walletBanner.id,
                    BannerContent(walletBanner.title, walletBanner.description, walletBanner.image)
                )
            }
            // For a count of 3, the lambda returns true at index 0 and false at indices 1 and 2.
            // For a count of 4, it is false at every index.
            addWalletGridItems(
                gridItems = items,
                // true only for the first item when the item count is odd
                shouldSpanAllWidth = { index, count ->
                    index == 0 && count % 2 != 0
                }
            )
        }

        // The check uses the list size after toGridItems together with the banner field. For
        // example, two visible tiles and no banner give 2 < 4 and a null banner, so the
        // placeholder is shown; any banner, or four or more items, hides it.
        val isItemsEmpty = items.size < 4 && walletState.banner == null
        if (isItemsEmpty) {
            // weight(1f) comes from the Column scope, so the image gets the height left over after
            // the unweighted grid is measured. align centres it horizontally even though the
            // Column aligns its children to the start, and the null contentDescription marks it as
            // decorative for accessibility.
            Image(
                painter = painterResource(id = DrawableRes.uikit_illustration_finances_empty_placeholder),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(all = 16.dp)
                    .weight(weight = 1f)
                    .align(Alignment.CenterHorizontally)
            )
        }
    }
}
