/*
 * Status bar height from a fragment, or 0 without an activity.
 */
package app.android.ext

import androidx.fragment.app.Fragment

val Fragment.statusBarHeight: Int
  get() {
    return activity?.let { activity ->
      activity.statusBarHeight()
    } ?: 0
  }
