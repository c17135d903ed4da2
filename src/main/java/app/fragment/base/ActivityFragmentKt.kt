/*
 * Replaces the fragment in an activity container with a new instance created by class name,
 * optionally restoring saved state and adding a back-stack entry, with platform fade animations.
 */
package app.fragment.base

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

internal fun FragmentActivity.replaceWithFragment(
    fragmentTag: String,
    addToBackStack: Boolean,
    @IdRes containerViewId: Int,
    args: Bundle?,
    state: Fragment.SavedState?
): Fragment? {
    // A finishing activity gets no transaction, and the caller gets null.
    if (isFinishing) {
        return null
    }
    val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
    val newFragment: Fragment = Fragment.instantiate(this, fragmentTag, args).apply {
        if (state != null) {
            setInitialSavedState(state)
        }
    }
    val fadeIn: Int = android.R.anim.fade_in
    val fadeOut: Int = android.R.anim.fade_out
    // Argument order is enter, exit, popEnter, popExit, so back navigation plays the same fades
    // for the returning and leaving fragments.
    transaction.setCustomAnimations(
        fadeIn,
        fadeOut,
        fadeIn,
        fadeOut
    )
    transaction.replace(containerViewId, newFragment, fragmentTag)
    if (addToBackStack) {
        transaction.addToBackStack(fragmentTag)
    }
    // commit is asynchronous, so the returned fragment is not yet added when this returns.
    transaction.commit()
    return newFragment
}
