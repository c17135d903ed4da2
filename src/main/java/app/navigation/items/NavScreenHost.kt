/*
 * Declares what a host of navigation screens provides: building a Fragment from a container id,
 * tag, arguments and saved state; opening a screen by Long id with an optional title resource and
 * source; and wiring an activity's toolbar, divider, action bar and title view.
 */
package app.navigation.items

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import appbar.AppActionBar

interface NavScreenHost {
    fun buildTransaction(
        hasAppBarDivider: Boolean,
        fragmentTag: String?,
        data: Bundle?,
        containerResId: Int,
        savedState: Fragment.SavedState?
    ): Fragment

    fun openScreen(
        screenId: Long,
        title: Int?,
        containerResId: Int,
        data: Bundle?,
        savedState: Fragment.SavedState?,
        source: String?
    )

    fun setUpToolbar(
        activity: FragmentActivity,
        toolbarDivider: View,
        toolbar: Toolbar,
        actionBar: AppActionBar,
        toolbarTitle: TextView
    )
}
