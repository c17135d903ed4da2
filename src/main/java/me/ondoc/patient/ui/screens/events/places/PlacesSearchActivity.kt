/*
 * Opens the place search screen with an optional starting latitude, longitude and address passed
 * as extras, either through startActivityForResult or through an ActivityResultLauncher. Both
 * entry points build the same intent with FLAG_ACTIVITY_CLEAR_TOP, and the activity itself only
 * handles up navigation and reports a screen class name.
 */
package me.ondoc.patient.ui.screens.events.places

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.activity.result.ActivityResultLauncher
import placesearch.PlacesSearchFragment
import app.authflow.BaseActivity
import app.fragment.base.IntentFactory

class PlacesSearchActivity : BaseActivity() {

    companion object {
        /**
         * When a fragment is given, starting from it sends the result to that fragment's
         * onActivityResult instead of to the activity's.
         */
        fun start(
            activity: Activity,
            fragment: Fragment? = null,
            requestCode: Int,
            latitude: Double? = null,
            longitude: Double? = null,
            address: String? = null
        ) {
            // Uses the same keys and flag as startFromLauncher, so a change to one needs the same
            // change in the other.
            val intent = IntentFactory.create(
                activity,
                PlacesSearchActivity::class.java,
                "extra::place_location_latitude" to latitude,
                "extra::place_location_longitude" to longitude,
                "extra::place_location_address" to address
            ).apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) }
            if (fragment == null) activity.startActivityForResult(intent, requestCode) else fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * The result arrives in the launcher's callback, so no request code is needed.
         */
        fun startFromLauncher(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            latitude: Double?,
            longitude: Double?,
            address: String?
        ) {
            val intent = IntentFactory.create(
                context,
                PlacesSearchActivity::class.java,
                "extra::place_location_latitude" to latitude,
                "extra::place_location_longitude" to longitude,
                "extra::place_location_address" to address
            ).apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) }
            launcher.launch(intent)
        }
    }

    /**
     * Reports the search fragment's class name rather than this activity's.
     */
    override fun getScreenClassName(): String = PlacesSearchFragment::class.java.name

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow simply closes this screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
