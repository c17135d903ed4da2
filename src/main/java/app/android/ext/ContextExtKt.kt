/*
 * Context helpers that measure bars, open system screens (this app's settings, a store listing, a
 * map location) and trigger a short vibration. The store path tries a market URI first and falls
 * back to a web listing only if no activity handles it.
 */
package app.android.ext

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.VibrationEffect
import android.provider.Settings

import app.android.util.getActionBarHeight
import app.android.util.getStatusBarHeight
import app.logging.Logger
import app.maps.openMap

fun Context.actionBarHeight(): Int {
    return getActionBarHeight(this)
}

fun Context.statusBarHeight(): Int {
    return getStatusBarHeight(this)
}

fun marketIntent(packageName: String): Intent {
    return Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
}

/**
 * Open app settings
 */
fun Context.openAppSettings() {
    val intent = Intent()
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    // The package URI names this app's own package, so the settings screen opens on this app's
    // details.
    val uri = Uri.fromParts("package", packageName, null)
    intent.data = uri
    startActivity(intent)
}

fun Context.showLocation(latLng: Pair<Double, Double>) {
    openMap(this, latLng.first, latLng.second)
}

fun Context.openAppStore(appPackageName: String?) {
    // A null package name returns without launching anything.
    appPackageName ?: return
    try {
        startActivity(marketIntent(appPackageName))
    } catch (e: ActivityNotFoundException) {
        // Reached when no installed activity handles the market scheme.
        Logger.logError("", e, "Failed to start activity")
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
            )
        )
    }
}


// Vibrates once for 150 ms
fun Context.vibrate() = vibrator.vibrate(VibrationEffect.createOneShot(150L, VibrationEffect.DEFAULT_AMPLITUDE))
