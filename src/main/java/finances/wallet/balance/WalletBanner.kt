package finances.wallet.balance

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.Text
import designsystem.body
import designsystem.titleStyle
import theme.AppTheme

/** What a wallet banner says; [image] is its picture's address. */
class BannerContent(val title: String, val description: String, val image: String?)

/** The banner [content] on a full row of the wallet's grid, keyed by its [id]. */
fun LazyGridScope.banner(id: Long, content: BannerContent) {
    item(key = id, span = { GridItemSpan(maxLineSpan) }) {
        Column {
            Text(content.title, style = AppTheme.Typography.titleStyle())
            Text(content.description, style = AppTheme.Typography.body())
        }
    }
}
