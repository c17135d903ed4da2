package helpers

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import buildconfig.AppBuildConfig

/** The debugging tools' entry: what the build is and which server it talks to. */
class LoginPromptHelper(private val config: AppBuildConfig) {
    fun show(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle("${config.versionName} (${config.versionCode})")
            .setMessage("${config.environment} ${config.serverUrl}\n${config.commit}")
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
