/*
 * Sets the title through the activity's screen host when there is one, otherwise on the activity
 * itself.
 */
package app.android.ext

import androidx.fragment.app.Fragment
import app.fragment.base.ScreenHostProvider

fun Fragment.setTitleRes(titleResId: Int) {
  activity.let { it as? ScreenHostProvider }?.screenHost.let { screenHost ->
    if (screenHost != null) {
      screenHost.setTitle(titleResId)
    } else {
      activity?.setTitle(titleResId)
    }
  }
}


fun Fragment.setTitleText(title: String?) {
  activity.let { it as? ScreenHostProvider }?.screenHost.let { screenHost ->
    if (screenHost != null) {
      // The host gets "" for a null title, while the activity path gets null.
      screenHost.setTitle(title ?: "")
    } else {
      activity?.title = title
    }
  }
}
