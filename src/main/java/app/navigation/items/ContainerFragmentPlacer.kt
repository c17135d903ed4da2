package app.navigation.items

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import appbar.AppActionBar
import java.lang.ref.WeakReference
import logging.Loggable
import logging.Logger
import logging.createLogger
import logging.log

/**
 * The app's [NavScreenHost]: a legacy screen sets its toolbar up first ([setUpToolbar]: the activity
 * and the toolbar's views are kept, weakly, for the screen placed next), then its fragment is
 * placed in its container. [legacyScreens] names the fragment class of each legacy menu screen by
 * its nav item id.
 */
class ContainerFragmentPlacer(
    private val legacyScreens: Map<Long, String>,
) : NavScreenHost, Loggable by createLogger() {

    private var activity = WeakReference<FragmentActivity>(null)
    private var toolbarDivider = WeakReference<View>(null)

    /**
     * Puts a new fragment of the class [fragmentTag] in the container, under that tag, in place of
     * what is there: its arguments are [data], its state [savedState] (the state saved when the
     * screen last left), and the toolbar's divider shows when [hasAppBarDivider].
     */
    override fun buildTransaction(
        hasAppBarDivider: Boolean,
        fragmentTag: String?,
        data: Bundle?,
        containerResId: Int,
        savedState: Fragment.SavedState?,
    ): Fragment {
        val activity = checkNotNull(activity.get()) { "setUpToolbar() must come before a screen is placed" }
        val manager = activity.supportFragmentManager
        val fragment = manager.fragmentFactory.instantiate(activity.classLoader, checkNotNull(fragmentTag))
        // Only a fragment that no manager holds yet takes a saved state.
        fragment.setInitialSavedState(savedState)
        fragment.arguments = data
        toolbarDivider.get()?.isVisible = hasAppBarDivider
        manager.beginTransaction()
            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_out, android.R.anim.fade_in)
            .replace(containerResId, fragment, fragmentTag)
            .commit()
        return fragment
    }

    /** Places the legacy menu screen of the nav item [screenId]; the title is the toolbar's already. */
    override fun openScreen(
        screenId: Long,
        title: Int?,
        containerResId: Int,
        data: Bundle?,
        savedState: Fragment.SavedState?,
        source: String?,
    ) {
        val fragmentClass = legacyScreens[screenId]
            ?: return Logger.log(loggerTag, "No legacy screen for the nav item $screenId (from $source)")
        buildTransaction(true, fragmentClass, data, containerResId, savedState)
    }

    /**
     * The toolbar is the activity's action bar: the bar shows the title the screen sets (its own
     * title view, so the separate [toolbarTitle] stays hidden); the divider is kept for the screen
     * placed next.
     */
    override fun setUpToolbar(
        activity: FragmentActivity,
        toolbarDivider: View,
        toolbar: Toolbar,
        actionBar: AppActionBar,
        toolbarTitle: TextView,
    ) {
        this.activity = WeakReference(activity)
        this.toolbarDivider = WeakReference(toolbarDivider)
        actionBar.setDisplayShowTitleEnabled(true)
        toolbarTitle.isVisible = false
    }
}
