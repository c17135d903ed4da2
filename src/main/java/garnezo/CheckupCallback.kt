/*
 * Callbacks for a chosen checkup and whether it has extra info.
 */
package garnezo

interface CheckupCallback {

    fun onCheckupSelected(checkupId: Long)

    fun onAdditionalInfoReceived(hasAdditionalInfo: Boolean)
}
