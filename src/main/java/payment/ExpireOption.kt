/*
 * Pairs an expiry milestone with whether it is currently selected, parcelable for passing through
 * Android state; two options are equal only when both fields match.
 */
package payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class ExpireOption constructor(
    val isSelected: Boolean,
    val expirationMilestone: ExpirationMilestone,
) : Parcelable {
    override fun toString(): String {
        return "ExpireOption(isSelected=$isSelected, expirationMilestone=$expirationMilestone)"
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier combination: for isSelected true (hash 1231) and a Month(2)
        // milestone (hash 2) the result is 31*1231+2 = 38163.
        var result = isSelected.hashCode()
        result = 31 * result + expirationMilestone.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExpireOption) return false
        if (isSelected != other.isSelected) return false
        if (expirationMilestone != other.expirationMilestone) return false
        return true
    }
}
