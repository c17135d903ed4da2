package membership

import android.app.Activity
import androidx.core.content.ContextCompat
import status.EmcMembershipStatus

object StatusBinder {
    /** Colours [activity]'s status bar as [status] says. */
    fun bind(activity: Activity, status: EmcMembershipStatus) {
        activity.window.statusBarColor = ContextCompat.getColor(activity, status.statusBarColorRes)
    }
}
