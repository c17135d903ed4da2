/*
 * Models a card-expiry choice as either a month index or a year, both parcelable so they can be
 * written into a Bundle or saved state. Each variant declares its own toString, equals and
 * hashCode, which take the place of the generated data-class versions and compare only the single
 * number it holds.
 */
package payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class ExpirationMilestone : Parcelable {
    @Parcelize
    data class Month(
        val index: Int
    ) : ExpirationMilestone() {
        override fun toString(): String {
            return "Month(index=$index)"
        }

        /**
         * The hash is the index itself, so Month(3) hashes to 3 and equal indices always hash
         * equally.
         */
        override fun hashCode(): Int {
            return index
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Month) return false
            if (index != other.index) return false
            return true
        }
    }

    @Parcelize
    data class Year(
        val year: Int
    ) : ExpirationMilestone() {
        override fun toString(): String {
            return "Year(year=$year)"
        }

        override fun hashCode(): Int {
            return year
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Year) return false
            if (year != other.year) return false
            return true
        }
    }
}
