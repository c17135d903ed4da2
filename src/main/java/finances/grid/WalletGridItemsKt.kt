/*
 * Adds every item to a lazy grid in order, asking the predicate, given index and list size,
 * whether it spans the row.
 */
package finances.grid

import androidx.compose.foundation.lazy.grid.LazyGridScope
import kotlinx.collections.immutable.ImmutableList

fun LazyGridScope.addWalletGridItems(
    gridItems: ImmutableList<WalletGridItem>,
    shouldSpanAllWidth: (index: Int, itemCount: Int) -> Boolean,
) {
    gridItems.forEachIndexed { index, item ->
        walletGridItem(item, shouldSpanAllWidth(index, gridItems.size))
    }
}
