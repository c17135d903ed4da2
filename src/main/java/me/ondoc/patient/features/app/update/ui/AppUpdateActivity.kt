/*
 * Shows an app update screen picked by the Destination.AppUpdate carried in the intent. start puts
 * the destination under one extra key, and onCreate reads it back and chooses the Compose content.
 */
package me.ondoc.patient.features.app.update.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.res.stringResource
import androidx.core.content.IntentCompat
import app.update.R
import app.update.ui.ForceUpdateScreen
import appupdate.UpdatePrompt
import me.ondoc.patient.core.navigation.Destination

/**
 * The update prompt of [Destination.AppUpdate] on its own screen: the forced one leaves nothing to
 * go back to, the soft one's "Later" closes it.
 */
class AppUpdateActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra, or one of another class, gives null here, and null falls to the forced
        // update screen in the when below.
        val destination = IntentCompat.getParcelableExtra(intent, EXTRA_DESTINATION, Destination.AppUpdate::class.java)
        setContent {
            when (destination) {
                // Only SoftUpdate gets the prompt with a Later action. finish closes this activity
                // and returns to whatever started it, while every other case shows
                // ForceUpdateScreen, which has no such action.
                Destination.AppUpdate.SoftUpdate -> UpdatePrompt(
                    title = stringResource(R.string.app_update_soft_title),
                    message = stringResource(R.string.app_update_soft_message),
                    later = ::finish,
                )
                else -> ForceUpdateScreen()
            }
        }
    }

    companion object {
        private const val EXTRA_DESTINATION = "destination"

        /**
         * The destination goes in as a Parcelable extra under the same key that onCreate reads it
         * from.
         */
        fun start(activity: Activity, destination: Destination.AppUpdate) {
            activity.startActivity(Intent(activity, AppUpdateActivity::class.java).putExtra(EXTRA_DESTINATION, destination))
        }
    }
}
