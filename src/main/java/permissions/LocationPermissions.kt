package permissions

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** The location permissions a search by the device's location needs. */
object LocationPermissions {

    fun permissions(): Array<String> =
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** What taking a photo into the app's album asks for. */
    fun storagePermissions(): Array<String> = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    fun hasPermissions(fragment: Fragment, vararg permissions: String): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(fragment.requireContext(), it) == PackageManager.PERMISSION_GRANTED }

    /** Every permission asked for was granted (a cancelled request grants none). */
    fun isGranted(permissions: Array<out String>, grantResults: IntArray): Boolean =
        permissions.isNotEmpty() && grantResults.size == permissions.size && grantResults.all { it == PackageManager.PERMISSION_GRANTED }

    fun shouldShowRationale(fragment: Fragment, vararg permissions: String): Boolean =
        permissions.any { fragment.shouldShowRequestPermissionRationale(it) }

    /** The user refused for good ("don't ask again"): only the app's settings can grant them now. */
    fun shouldOpenSettings(fragment: Fragment, permissions: Array<out String>, grantResults: IntArray): Boolean =
        grantResults.isNotEmpty() && !isGranted(permissions, grantResults) && !shouldShowRationale(fragment, *permissions)
}
