/*
 * Shows the patient's archived feed on one screen. On first composition it loads a single page of
 * feed history, maps it into feed items and then shows a spinner, an error message or the list
 * under a title. Taps on a doctor, a clinic or a placeholder open the feed author's screen. An
 * offer card opens its news item. The archive, video chat and pagination callbacks do nothing
 * here.
 */
package app.archivedhealth

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import android.content.Context
import androidx.compose.ui.platform.LocalContext
import app.feed.FeedBlock
import app.feed.mapper.mapFeed
import app.feed.openFeedAuthor
import feedmodel.Offer
import java.time.ZoneId
import java.util.Locale
import me.ondoc.platform.config.JsonConfig
import network.ApiBaseUrl
import app.navigation.compose.navigationInject
import errors.map
import feedmodel.FeedItem
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.libs.network.feed.data.FeedEndpoints
import org.koin.compose.koinInject
import theme.AppTheme

/** The patient's archived feed (the feed's history), its news opening as on the health screen. */
@Composable
fun ArchivedHealth(destination: Destination.ArchivedHealth) {
    val endpoints = koinInject<FeedEndpoints>()
    val navigator = navigationInject()
    val baseUrl = koinInject<ApiBaseUrl>()
    val jsonConfig = koinInject<JsonConfig>()
    val context: Context = LocalContext.current
    // produceState starts at null, which means loading, and runs its block once because it is
    // given no keys. runCatching turns a failure of the request or of the mapping into a failed
    // Result, and the screen then shows the error text.
    val history by produceState<Result<List<FeedItem>>?>(null) {
        value = runCatching {
            // Asks for one page of PAGE_SIZE items. No later page is requested anywhere here,
            // which is why onPaginationRetry is left empty.
            endpoints.getFeedHistory(0, PAGE_SIZE, emptyList())
                .mapFeed(baseUrl.value, ZoneId.systemDefault(), jsonConfig, Locale.getDefault(), emptyList(), context.resources, true).data
        }
    }
    // Copied into a local so that the null check and the isFailure check below smart-cast one
    // stable value.
    val loaded = history
    when {
        loaded == null -> CircularProgressIndicator(Modifier.padding(16.dp))
        // The !! cannot fail, because a failed Result always holds an exception. The map() from
        // errors turns that exception into the text shown.
        loaded.isFailure -> Text(loaded.exceptionOrNull()!!.map(), Modifier.padding(16.dp))
        else -> LazyColumn {
            item { Text(stringResource(R.string.health_archive), Modifier.padding(16.dp), style = AppTheme.Typography.title) }
            // getOrThrow is reached only in the success branch, so it returns the mapped list.
            items(loaded.getOrThrow()) { item ->
                FeedBlock(
                    item,
                    onPaginationRetry = {},
                    onDoctorClicked = { navigator.forwardTo(openFeedAuthor(it)) },
                    onClinicClicked = { navigator.forwardTo(openFeedAuthor(it)) },
                    onArchiveFeedClicked = {},
                    onFeedCardClicked = { card -> (card as? Offer)?.let { navigator.forwardTo(Destination.News(it.news.id())) } },
                    onFeedPlaceholderClicked = { navigator.forwardTo(openFeedAuthor(it)) },
                    onVideoChatClicked = {},
                )
            }
        }
    }
}

/**
 * The size of the one page requested; items beyond it are not shown.
 */
private const val PAGE_SIZE = 50
