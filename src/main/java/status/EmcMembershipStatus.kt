package status

import androidx.annotation.ColorRes

/** The status bar colour a screen shows. */
class EmcMembershipStatus(@ColorRes val statusBarColorRes: Int)
