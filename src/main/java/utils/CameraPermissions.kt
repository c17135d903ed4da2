package utils

import android.Manifest
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment

/** The permissions, imported here under this package. */
typealias LocationPermissions = permissions.LocationPermissions

/** What taking a photo for an attachment needs: the camera. */
fun LocationPermissions.requiredPermissions(): Array<String> = arrayOf(Manifest.permission.CAMERA)

fun LocationPermissions.isAllGranted(permissions: Array<out String>, grantResults: IntArray): Boolean =
    isGranted(permissions, grantResults)

/** Refused, and the system asks no more: only the app's settings can grant it now. */
fun LocationPermissions.isPermanentlyDenied(fragment: Fragment, permissions: Array<String>, grantResults: IntArray): Boolean =
    permissions.indices.any { grantResults.getOrNull(it) == PackageManager.PERMISSION_DENIED && !fragment.shouldShowRequestPermissionRationale(permissions[it]) }
