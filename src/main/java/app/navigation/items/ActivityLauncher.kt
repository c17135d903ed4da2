/*
 * Defines how an Intent is started on behalf of a given Activity.
 */
package app.navigation.items

import android.app.Activity
import android.content.Intent

interface ActivityLauncher {

    fun launch(intent: Intent, activity: Activity)
}
