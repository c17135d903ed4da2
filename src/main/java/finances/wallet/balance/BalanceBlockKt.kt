/*
 * Adds a full-width lazy grid item that shows a balance summary. It has a header with a title and
 * the update time, then debt and reserved amounts side by side, then the available amount on its
 * own row. balanceBlock reads the three amounts from BalanceBlockUiState, formats them to strings,
 * and hands each string with a label resource to BalanceCell. BalanceHeader formats the time in
 * the current zone. balanceBlock must be called inside a LazyGridScope builder.
 */
package finances.wallet.balance

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.format.dayMonthTime
import theme.AppTheme
import designsystem.captionStyle
import designsystem.secondaryTextColor
import designsystem.titleStyle
import formatting.formatMoneyAmount
import formatting.formatWalletAmount
import java.time.ZonedDateTime
import resources.R
import timezone.currentZoneId

fun LazyGridScope.balanceBlock(
    updatedOn: ZonedDateTime,
    balanceBlockState: BalanceBlockUiState,
) {
    // Spanning maxLineSpan makes the block fill the whole row whatever the grid's column count.
    item(
        span = { GridItemSpan(maxLineSpan) },
    ) {
        Column(
            modifier = Modifier.padding(bottom = 16.dp),
        ) {
            BalanceHeader(
                time = updatedOn,
            )
            // BoxWithConstraints exposes maxWidth for the offset below. Both cells are stacked in
            // this box, and the debt cell sits at the start edge. For example, with a maxWidth of
            // 360dp the reserved cell starts at 188dp.
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 13.dp),
            ) {
                // Debt uses formatMoneyAmount because its field is a Price.MoneyAmount, while the
                // other two amounts are plain Price values formatted with formatWalletAmount.
                BalanceCell(
                    labelRes = R.string.finances_debt,
                    value = balanceBlockState.totalDeptInCurrency.formatMoneyAmount(),
                )

                // The reserved cell starts just past the middle of the available width
                Box(
                    modifier = Modifier.padding(start = maxWidth / 2 + 8.dp),
                ) {
                    BalanceCell(
                        labelRes = R.string.finances_reserved,
                        value = balanceBlockState.depositTotal.formatWalletAmount(),
                    )
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 13.dp),
            ) {
                BalanceCell(
                    labelRes = R.string.available,
                    value = balanceBlockState.depositAvailable.formatWalletAmount(),
                )
            }
        }
    }
}

@Composable
private fun BalanceHeader(
    time: ZonedDateTime
) {
    Row(
        modifier = Modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives this column the row's remaining width, and it is the row's only child.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
        ) {
            Text(
                text = stringResource(R.string.finances_balance),
                style = AppTheme.Typography.titleStyle()
            )

            // The zone is read here so that it can act as a remember key next to time.
            val zone = currentZoneId()
            // Formatted again whenever the time or zone changes
            val updatedTime = remember(time, zone) {
                time.format(dayMonthTime(zone))
            }

            // The formatted time is passed as the format argument of the "updated at" string
            // resource.
            Text(
                text = stringResource(R.string.finances_updated_at, updatedTime),
                style = AppTheme.Typography.captionStyle(AppTheme.Colors.secondaryTextColor())
            )
        }
    }
}

@Composable
private fun BalanceCell(
    @StringRes labelRes: Int,
    value: String
) {
    Column {
        // The 24dp minimum height keeps label rows the same height when the caption text is
        // shorter.
        Row(
            modifier = Modifier.sizeIn(minHeight = 24.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(labelRes),
                modifier = Modifier
                    .padding(end = 8.dp),
                style = AppTheme.Typography.captionStyle()
            )
        }
        // The value sits under its label, 5dp lower, in the larger title style.
        Text(
            text = value,
            modifier = Modifier
                .padding(top = 5.dp),
            style = AppTheme.Typography.titleStyle(),
        )
    }
}
