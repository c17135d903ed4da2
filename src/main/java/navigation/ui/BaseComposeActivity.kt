/*
 * Base activity for Compose screens. It wraps the base context with the Lokalise wrapper, sets the
 * theme from the Koin-provided ThemeConfig, turns on edge-to-edge, and reports every start to the
 * screen tracker. The `components` holder is a LegacyActivityResultInteropImpl, and
 * getNavController stores the remembered controller on it. Call getNavController before
 * `activityResultInterop` is first read, because that lazy value captures the controller only
 * once.
 */
package navigation.ui

import app.logging.ScreenTracker
import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.lokalise.sdk.LokaliseContextWrapper
import contexts.runWithContext
import app.fragment.base.ComponentProvider
import app.fragment.base.HostComponents
import androidx.appcompat.app.AppCompatActivity
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import presentation.ThemeConfig
import androidx.activity.enableEdgeToEdge

abstract class BaseComposeActivity : AppCompatActivity(), ComponentProvider {

    private val analytics: ScreenTracker by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * The lazy value is created without locking on first access, and the same instance is returned
     * afterwards.
     */
    final override val components: HostComponents by lazy(LazyThreadSafetyMode.NONE) {
        LegacyActivityResultInteropImpl()
    }

    override fun attachBaseContext(newBase: Context) {
        // Runs the super call inside the context's runWithContext block, passing the
        // Lokalise-wrapped context as the base.
        newBase.runWithContext { super.attachBaseContext(LokaliseContextWrapper.wrap(newBase)) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applyTheme()
        enableEdgeToEdge()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so coming back from the background is tracked again.
        analytics.trackActivity(this)
    }

    @Composable
    fun getNavController(): NavHostController {
        val navController = rememberNavController()
        (components as LegacyActivityResultInteropImpl).navController = navController
        return navController
    }

    fun applyTheme() {
        setTheme(get<ThemeConfig>().theme)
    }
}
