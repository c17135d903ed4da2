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
import app.feed.FeedEntry
import app.navigation.compose.navigationInject
import errors.map
import family.models.FeedItem
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.libs.network.feed.data.FeedEndpoints
import org.koin.compose.koinInject
import theme.AppTheme

/** The patient's archived feed (the feed's history), its news opening as on the health screen. */
@Composable
fun ArchivedHealth(destination: Destination.ArchivedHealth) {
    val endpoints = koinInject<FeedEndpoints>()
    val navigator = navigationInject()
    val history by produceState<Result<List<FeedItem>>?>(null) {
        value = runCatching { endpoints.getFeedHistory(0, PAGE_SIZE, emptyList()) }
    }
    val loaded = history
    when {
        loaded == null -> CircularProgressIndicator(Modifier.padding(16.dp))
        loaded.isFailure -> Text(loaded.exceptionOrNull()!!.map(), Modifier.padding(16.dp))
        else -> LazyColumn {
            item { Text(stringResource(R.string.health_archive), Modifier.padding(16.dp), style = AppTheme.Typography.title) }
            items(loaded.getOrThrow()) { item ->
                FeedEntry(item, onNewsClicked = { navigator.forwardTo(Destination.News(it)) })
            }
        }
    }
}

private const val PAGE_SIZE = 50
