package search.complex

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.fragment.base.BaseFragment
import app.ui.checkable.CheckableButtonListener
import stdlib.kotlin.android.ui.widgets.CheckableButton

/** Shows why the screen needs something, with a button labelled [actionRes] that runs [action]. */
fun BaseFragment.showRationale(@StringRes messageRes: Int, @StringRes actionRes: Int, action: (View) -> Unit) =
    showMessage(messageRes, null, null, actionRes, action)

/** Shows the quick filter [isChecked] and hands [listener] its taps. */
fun CheckableButton.bind(isChecked: Boolean, listener: CheckableButtonListener) = setChecked(isChecked, listener)

/** What the searches remember about the location permission. */
class SearchPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("search", Context.MODE_PRIVATE)

    /** Whether the location permission was asked and is still to be answered. */
    fun setLocationPermissionAsked(asked: Boolean) = prefs.edit().putBoolean("location_permission_asked", asked).apply()
}

fun Fragment.preferences(): SearchPreferences = SearchPreferences(requireContext())
