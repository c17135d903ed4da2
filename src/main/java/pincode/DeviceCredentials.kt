/*
 * Reports whether the device can offer fingerprint unlock. It needs fingerprint hardware, at least
 * one enrolled fingerprint and a secured keyguard, and a null context gives false. The companion
 * also holds a random session identifier, created once when the companion is first loaded.
 */
package pincode

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.content.Context
import java.util.UUID
import androidx.core.hardware.fingerprint.FingerprintManagerCompat

class DeviceCredentials : androidx.core.hardware.fingerprint.FingerprintManagerCompat.AuthenticationCallback() {

    companion object {
        val sessionId = UUID.randomUUID().toString()

        /** [isDeviceSecure] under this name: fingerprints are enrolled on a locked device. */
        fun isAvailable(context: Context?): Boolean = isDeviceSecure(context)

        @SuppressLint("NewApi")
        @Throws(SecurityException::class)
        fun isDeviceSecure(context: Context?): Boolean {
            if (context == null) return false

            with(FingerprintManagerCompat.from(context)) {
                if (isHardwareDetected() && hasEnrolledFingerprints()) {
                    val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                    return keyguardManager.isDeviceSecure
                }
            }
            return false
        }
    }
}
