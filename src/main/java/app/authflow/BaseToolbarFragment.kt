/*
 * Base fragment that reports itself to the injected ScreenTracker on each start and can install
 * the toolbar found in its view as the host screen's toolbar.
 */
package app.authflow

import android.view.View
import androidx.appcompat.widget.Toolbar
import app.fragment.base.BaseFragment
import logging.Logger
import logging.error
import logging.warn
import app.logging.ScreenTracker
import authui.R
import org.koin.android.ext.android.inject

@Suppress("MemberVisibilityCanBePrivate")
public abstract class BaseToolbarFragment : BaseFragment() {
    private val analytics: ScreenTracker by inject()

    override fun onStart() {
        super.onStart()
        analytics.trackFragment(this)
    }

    /**
     * Needs an existing view and a host screen. With no toolbar it logs a warning only when
     * logEnabled is set; with no host it always logs an error. In both cases nothing is installed.
     */
    public open fun setupToolbar(displayHomeAsUp: Boolean) {
        val toolbar: Toolbar? = (view?.findViewById<View>(R.id.toolbar) as? Toolbar)

        if (toolbar == null) {
            if (logEnabled) {
                Logger.warn(loggerTag, "initSupportActionBar($displayHomeAsUp) was called, but view contain no toolbar!")
            }
            return
        }

        val baseActivity = screenHost
        if (baseActivity != null) {
            baseActivity.setToolbar(toolbar)
            baseActivity.toolbarController?.setDisplayHomeAsUpEnabled(displayHomeAsUp)
        } else {
            Logger.error(
                loggerTag,
                "baseActivity == null, you should call this method within onViewCreated() or onActivityCreated()"
            )
        }
    }
}
