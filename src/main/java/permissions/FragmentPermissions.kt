package permissions

import androidx.fragment.app.Fragment

/** The location permissions ([LocationPermissions.permissions]). */
fun locationPermissions(): Array<String> = LocationPermissions.permissions()

fun Fragment.hasPermissions(vararg permissions: String): Boolean = LocationPermissions.hasPermissions(this, *permissions)

fun Fragment.shouldShowRationale(vararg permissions: String): Boolean = LocationPermissions.shouldShowRationale(this, *permissions)

/** Every permission asked for was granted. */
fun isAllGranted(permissions: Array<out String>, grantResults: IntArray): Boolean = LocationPermissions.isGranted(permissions, grantResults)

/** Refused for good: the system asks no more, only the app's settings can grant them. */
fun Fragment.isPermanentlyDenied(permissions: Array<out String>, grantResults: IntArray): Boolean =
    LocationPermissions.shouldOpenSettings(this, permissions, grantResults)
