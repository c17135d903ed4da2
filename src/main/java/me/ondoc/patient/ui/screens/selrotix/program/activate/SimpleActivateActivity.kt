/*
 * Hosts one of three activation fragments, chosen by an integer flow-source extra in the launching
 * intent, and hides the toolbar. start puts that extra in the intent, adds CLEAR_TOP and
 * SINGLE_TOP, and launches for a result from either the fragment or the activity. When a running
 * instance is reused, onNewIntent stores the new intent and places the fragment the new source
 * selects. The apply menu item finds the current fragment by that same class name and asks it to
 * resend; home, or a fragment calling onFinishRequested, closes the screen.
 */
package me.ondoc.patient.ui.screens.selrotix.program.activate

import activation.ActionSource
import activation.SimpleActivateFragment
import activation.SimpleActivateOtherFragment
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import app.authflow.BaseDetailsActivity
import app.authflow.FinishListener
import app.authflow.ResendCallback
import app.fragment.base.IntentFactory
import menus.MenuRes
import programres.ResourceIds

class SimpleActivateActivity : BaseDetailsActivity(), FinishListener {

    override fun onFinishRequested(args: Bundle?) {
        finish()
    }

    /**
     * A missing extra counts as SOURCE_CONFIRM_WORK. Source 6 gives SimpleActivateOtherFragment,
     * and any unlisted value, such as 4, falls back to SimpleActivateFragment.
     */
    override fun getScreenClassName(): String = when (intent.getIntExtra(EXTRA_FLOW_SOURCE, SOURCE_CONFIRM_WORK)) {
        SOURCE_TARIFF_INFO -> ActionSource::class.java.name
        SOURCE_CONFIRM_WORK -> SimpleActivateFragment::class.java.name
        SOURCE_OUTSIDE_LINK -> SimpleActivateOtherFragment::class.java.name
        else -> SimpleActivateFragment::class.java.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarVisible(false)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent must come first because getScreenClassName reads intent; without it the
        // previous source would pick the fragment.
        setIntent(intent)
        placeFragment(getScreenClassName(), intent.extras)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuRes.apply, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            ResourceIds.action_apply -> {
                // The lookup uses the class name that placed the fragment. If no fragment is
                // found, or it does not implement ResendCallback, nothing is sent, but the tap is
                // still consumed.
                val currentFragment = findFragment(getScreenClassName()) as? ResendCallback
                currentFragment?.resend()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }

    }

    companion object {
        private const val EXTRA_FLOW_SOURCE = "extra::very_important_data"

        private const val SOURCE_TARIFF_INFO = 2
        private const val SOURCE_CONFIRM_WORK = 3
        private const val SOURCE_OUTSIDE_LINK = 6

        fun start(activity: Activity, source: Int, fragment: Fragment?, requestCode: Int) {
            val intent = IntentFactory.create(activity, SimpleActivateActivity::class.java,
                EXTRA_FLOW_SOURCE to source
            )
            // With these flags an existing instance is brought to the top and gets onNewIntent
            // instead of a second copy being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            if (fragment != null) {
                // When a fragment is given, the result returns to that fragment's onActivityResult
                // rather than the activity's.
                fragment.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivityForResult(intent, requestCode)
            }
        }
    }
}
