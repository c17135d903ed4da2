package theming

import android.content.Context
import androidx.core.content.ContextCompat
import membership.EmcMembershipStatus

/** The colour a membership tints a row's icon with. */
object MembershipTint {
    fun colorFor(status: EmcMembershipStatus, context: Context): Int = ContextCompat.getColor(context, status.tintRes)
}
