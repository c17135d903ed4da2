package appsettings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** The system's settings screen of this app (where a permission denied for good is given). */
fun appSettingsIntent(context: Context): Intent =
    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
