/*
 * Opens a start-screen story by its id. createScreen packs the id into the fragment's arguments,
 * and the fragment reads it back. It loads the start screen's stories for the app's release date,
 * picks the one with that id, and shows its image and text. Once the story is found, it is
 * reported watched both to the story-watched events, with its auto-archive flag, and as an
 * analytics event. A failed load, or an id not in the list, leaves the screen empty.
 */
package story

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.analytics.EventSink
import app.health.releaseDate
import buildconfig.AppBuildConfig
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import me.ondoc.patient.core.navigation.Destination
import models.AnalyticsEvent
import models.StoryAnalyticsEvent
import me.ondoc.patient.libs.network.emc.data.EmcStartScreenEndpoints
import org.koin.android.ext.android.inject
import pelvebex.OnStoryWatched
import pelvebex.StoryWatchedEvents
import screens.FragmentScreen
import stories.StoryModel
import theme.AppTheme

/** The screens of the stories. */
object StoryScreens {
    /**
     * createScreen and the fragment both use this argument key, so they must agree on it.
     */
    private const val STORY_ID = "storyId"

    fun createScreen(destination: Destination.Story): FragmentScreen =
        FragmentScreen(StoryFragment::class.java.name, bundleOf(STORY_ID to destination.storyId))

    /**
     * A story of the start screen: its image and text. Once it is shown, it is reported watched
     * to StoryWatchedEvents, with whether it is put away after watching, and to the server.
     */
    class StoryFragment : Fragment() {
        private val endpoints: EmcStartScreenEndpoints by inject()
        private val watched: StoryWatchedEvents by inject()
        private val config: AppBuildConfig by inject()

        @OptIn(ExperimentalGlideComposeApi::class)
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            ComposeView(requireContext()).apply {
                // requireArguments throws if the fragment has no arguments, and getLong gives 0
                // when the key is absent.
                val storyId = requireArguments().getLong(STORY_ID)
                setContent {
                    var story by remember { mutableStateOf<StoryModel?>(null) }
                    // The effect is keyed on the id, so the load runs when the effect starts, not
                    // on every recomposition.
                    LaunchedEffect(storyId) {
                        // A thrown failure ends as null, the same as a story missing from the
                        // list.
                        story = runCatching {
                            endpoints.getStartScreenStories(config.releaseDate()).firstOrNull { it.storyId == storyId }
                        }.getOrNull()
                        // Reporting follows the load inside the effect, so only a found story is
                        // reported watched.
                        story?.let {
                            watched.onEvent(OnStoryWatched(it.storyId, it.isAutoArchiveEnabled))
                            // The server is told too: a story that archives itself is archived there.
                            EventSink.trackEvent(AnalyticsEvent.Story(StoryAnalyticsEvent(it.storyId, "watched")))
                        }
                    }
                    // Nothing is drawn until the story is found, so a failed load shows a blank
                    // view.
                    story?.let { shown ->
                        Column {
                            GlideImage(
                                model = shown.imageUrl,
                                contentDescription = null,
                                modifier = Modifier.fillMaxWidth().height(240.dp),
                                contentScale = ContentScale.Crop,
                            )
                            // Text is optional, and a story without it shows only its image.
                            shown.text?.let { Text(it, Modifier.padding(16.dp), style = AppTheme.Typography.title) }
                        }
                    }
                }
            }
    }
}
