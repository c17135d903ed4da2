package membership

import androidx.annotation.ColorRes
import membership.R

/** The patient's membership as the lists tint it; every patient has the default for now. */
enum class EmcMembershipStatus(@ColorRes val tintRes: Int) {
    DEFAULT(R.color.membership_default),
    NONE(R.color.membership_default),
    Missed(R.color.membership_default),
}
