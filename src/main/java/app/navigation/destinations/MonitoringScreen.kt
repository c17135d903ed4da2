/*
 * Shows the monitored indicators as a ViewPager inside Compose. A DisposableEffect binds the view
 * model's presenter to a view whose showIndicators writes the list into Compose state, and unbinds
 * it on dispose. Each change of that state recomposes the screen, and AndroidView's update hands
 * the list to the pager adapter. The adapter's pages live in the activity's support fragment
 * manager.
 */
package app.navigation.destinations

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.viewpager.widget.ViewPager
import app.monitoring.VeltaRoListView
import app.navigation.destinations.R
import app.monitoring.indicators.MonitoredIndicatorsCallbacks
import app.monitoring.indicators.MonitoredIndicatorsPagerAdapter
import app.monitoring.indicators.MonitoredIndicatorsViewModel
import logging.Logger
import me.ondoc.patient.core.navigation.Destination
import org.koin.compose.koinInject

/**
 * The monitored indicators: a page for each indicator the user monitors, in the stored order.
 */
object MonitoringScreen {

    @Composable
    operator fun invoke(destination: Destination.LegacyXmlScreen.Monitoring, bottomSheetState: SheetState) {
        val viewModel: MonitoredIndicatorsViewModel = koinInject()
        // Starts empty, so the pager has no pages until the presenter's first showIndicators call.
        var indicators by remember { mutableStateOf<List<String>>(emptyList()) }
        // Keyed on the view model, so the presenter is bound again only when a different view
        // model is injected.
        DisposableEffect(viewModel) {
            val presenter = viewModel.monitoredIndicators
            presenter.bind(object : VeltaRoListView {
                override fun showIndicators(shown: List<String>) {
                    indicators = shown
                }
            })
            // The view is bound before the indicators are requested, so the answer has a view to
            // arrive at.
            presenter.viewIsReady(true)
            presenter.updateIndicators()
            onDispose { presenter.unbind() }
        }
        // The pager is created once, while update runs again on each recomposition that reads
        // indicators, pushing the current list into the adapter.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                ViewPager(context).apply {
                    // The pages are placed by this id in the activity's fragment manager.
                    id = R.id.monitored_indicators_pager
                    // The hosting context must be an AppCompatActivity, or this cast throws.
                    adapter = MonitoredIndicatorsPagerAdapter(
                        (context as AppCompatActivity).supportFragmentManager,
                        object : MonitoredIndicatorsCallbacks {
                            // A failing indicator page is only logged, and the pager stays as it
                            // is.
                            override fun onError(error: Throwable) =
                                Logger.logError("MonitoringScreen", error, "Indicator page failed")
                        },
                    )
                }
            },
            update = { pager -> (pager.adapter as MonitoredIndicatorsPagerAdapter).setIndicators(indicators) },
        )
    }
}
