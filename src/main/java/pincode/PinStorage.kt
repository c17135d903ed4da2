/*
 * Stores the PIN and its settings: whether a PIN exists, saving, checking and removing it, the
 * enable and fingerprint flags, the session-entry flag and lock-period attempts.
 */
package pincode

interface PinStorage {

    //pin
    fun isPinEntered(): Boolean
    fun savePinEntered(entered: Boolean = true)
    fun clearPinSession()

    fun hasPin(): Boolean
    fun savePin(stringKey: String)
    fun removePin()
    fun isEnable(): Boolean
    fun setEnabled(isEnable: Boolean)
    fun isFingerprintEnabled(): Boolean
    fun checkPin(stringKey: String): Boolean

    // attempts
    fun getLockPeriod(): LockPeriod
    fun setLockPeriod(period: LockPeriod)
    fun clearAttempts()
}
