package pincode

import storage.KeyValueStorage

/**
 * Keeps the PIN as its SHA-256 digest in [storage], never the PIN itself, with the user's PIN
 * settings. Whether the PIN was entered is kept for this run of the app only, so each start asks
 * for it again.
 */
class PinStorageImpl(private val storage: KeyValueStorage) : PinStorage {

    @Volatile
    private var pinEntered = false

    override fun isPinEntered(): Boolean = pinEntered

    override fun savePinEntered(entered: Boolean) {
        pinEntered = entered
    }

    override fun clearPinSession() {
        pinEntered = false
    }

    override fun hasPin(): Boolean = storage.getString(KEY_PIN_HASH) != null

    override fun savePin(stringKey: String) {
        storage.putString(KEY_PIN_HASH, DigestHelper.hash(stringKey, DigestAlgorithm.SHA256))
        clearAttempts()
    }

    override fun removePin() {
        storage.remove(KEY_PIN_HASH)
        clearAttempts()
    }

    override fun isEnable(): Boolean = storage.getBoolean(KEY_ENABLED)

    override fun setEnabled(isEnable: Boolean) = storage.putBoolean(KEY_ENABLED, isEnable)

    /** The fingerprint goes with the PIN: it is offered once the PIN is enabled. */
    override fun isFingerprintEnabled(): Boolean = isEnable() && hasPin()

    override fun checkPin(stringKey: String): Boolean {
        val stored = storage.getString(KEY_PIN_HASH) ?: return false
        return stored == DigestHelper.hash(stringKey, DigestAlgorithm.SHA256)
    }

    override fun getLockPeriod(): LockPeriod = LockPeriod(storage.getLong(KEY_LOCK_PERIOD, 0L))

    override fun setLockPeriod(period: LockPeriod) = storage.putLong(KEY_LOCK_PERIOD, period.millis)

    override fun clearAttempts() = storage.remove(KEY_LOCK_PERIOD)

    private companion object {
        const val KEY_PIN_HASH = "pin::hash"
        const val KEY_ENABLED = "pin::enabled"
        const val KEY_LOCK_PERIOD = "pin::lock_period"
    }
}
