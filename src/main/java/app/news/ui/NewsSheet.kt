/*
 * Shows one news article in a sheet. The endpoints come from Koin, and the article is fetched once
 * for each news id. While the request runs the sheet shows a spinner, then the article's title and
 * body, or the failure's mapped message.
 */
package app.news.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import errors.map
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.libs.network.news.data.NewsEndpoints
import news.NewsSession
import org.koin.compose.koinInject
import theme.AppTheme

/** The news article of the destination, as the server gives it: its title and text. */
@Composable
fun NewsSheet(destination: Destination.News, bottomSheetState: SheetState) {
    val endpoints = koinInject<NewsEndpoints>()
    // The state starts as null, which means the article is still loading. The key
    // destination.newsId restarts the fetch when the destination names another article.
    val news by produceState<Result<NewsSession>?>(null, destination.newsId) {
        // runCatching turns an error thrown by the request into a failed Result, so the error is
        // shown below instead of breaking the composition.
        value = runCatching { endpoints.getNewsBySessionId(destination.newsId, "", "") }
    }
    Column(Modifier.padding(16.dp)) {
        // The state is copied to a local so the smart casts in the branches below all work on one
        // read of the delegated state.
        val loaded = news
        when {
            loaded == null -> CircularProgressIndicator()
            // Title and body are each optional, and a null one is not drawn; any failure falls to
            // the last branch as text.
            loaded.isSuccess -> loaded.getOrThrow().let { article ->
                article.title?.let { Text(it, style = AppTheme.Typography.title) }
                article.body?.let { Text(it, Modifier.padding(top = 8.dp), style = AppTheme.Typography.body) }
            }
            else -> Text(loaded.exceptionOrNull()!!.map(), style = AppTheme.Typography.body)
        }
    }
}
