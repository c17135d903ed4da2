/*
 * Describes one wallet grid card: title, background colour, badge flag and click handler, plus one
 * of two content layouts chosen through the sealed Content type.
 */
package finances.grid

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import model.Price

data class WalletGridItem(
    @StringRes val titleId: Int,
    val backgroundColor: Color,
    val isBadgeShown: Boolean,
    val content: Content,
    val onClick: () -> Unit,
) {
    /**
     * Being sealed, a when over Content can cover both variants exhaustively without an else
     * branch.
     */
    sealed interface Content {

        data class SimpleIcon(
            @DrawableRes val iconIdForBottom: Int,
            @DrawableRes val iconIdForCenter: Int,
        ) : Content

        data class IconWithButton(
            val amount1: Price,
            val amount2: Price,
            @DrawableRes val iconId: Int,
            @StringRes val buttonTitleId: Int,
        ) : Content
    }
}
