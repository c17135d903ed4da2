/*
 * Reads a ScreenTransition from a fragment's arguments and installs the matching enter and return
 * transitions, or shared-element container transforms, on that fragment. It also locates the
 * fragment sitting directly under the activity's nav host, starting from a nested fragment.
 */
package navigation.ui

import android.os.Build
import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.transition.MaterialArcMotion
import com.google.android.material.transition.MaterialContainerTransform
import com.google.android.material.transition.MaterialElevationScale
import com.google.android.material.transition.MaterialFade
import com.google.android.material.transition.MaterialFadeThrough
import com.google.android.material.transition.MaterialSharedAxis
import androidx.transition.Slide
import fragments.isInactive
import presentation.ScreenTransition
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

fun findRootFragment(fragment: Fragment): Fragment? = findInitialFragment(fragment)

fun applyScreenTransition(fragment: Fragment, rootView: View) {
    applyTransitionFromArguments(fragment, rootView)
}

/**
 * Configures the transform for a 300 ms run with fast-out-slow-in easing along an arc path, and
 * returns the same instance so it can be assigned inline.
 */
fun MaterialContainerTransform.setupSharedTransition(): MaterialContainerTransform {
    setDuration(300L)
    setInterpolator(FastOutSlowInInterpolator())
    setPathMotion(MaterialArcMotion())
    return this
}

/**
 * Requires the activity to implement NavHostAwareActivity, otherwise the cast throws; an inactive
 * fragment returns null before the activity is touched.
 */
fun findInitialFragment(initialFragment: Fragment): Fragment? {
    if (initialFragment.isInactive()) {
        return null
    }

    val activity = initialFragment.requireActivity() as NavHostAwareActivity
    val navHost = activity.navHostFragment

    // walks up the parents until the direct child of the nav host is found
    var fragment: Fragment? = initialFragment
    // Example: navHost → A → B → C, starting at C. B is not the host, so the walk moves to B. A is
    // not the host, so it moves to A. A's parent is the host, so A is returned. If no parent
    // matches, the loop stops at the topmost fragment and returns it; a fragment with no parent
    // returns itself.
    while (fragment?.parentFragment != null) {
        if (fragment.parentFragment == navHost) {
            return fragment
        }

        fragment = fragment.parentFragment
    }

    return fragment
}

fun applyTransitionFromArguments(
    fragment: Fragment,
    rootView: View,
) {
    // Uses the typed getParcelable on API 33 and above and the older call below that. Missing
    // arguments or a missing key yield null, which leaves the fragment's transitions untouched.
    val transition = fragment.arguments?.let { args ->
        if (Build.VERSION.SDK_INT >= 33) {
            args.getParcelable("SCREEN_TRANSITION_KEY", ScreenTransition::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getParcelable<ScreenTransition>("SCREEN_TRANSITION_KEY")
        }
    }

    when (transition) {
        is ScreenTransition.NoTransition -> return
        is ScreenTransition.SharedElement -> {
            // This name must match the one given to the clicked view on the previous screen, or
            // the container transform has nothing to pair with.
            rootView.transitionName = transition.transitionName
            val interior = MaterialContainerTransform()
            fragment.sharedElementEnterTransition = interior.setupSharedTransition()
            // Enter and return each get their own transform instance rather than sharing one.
            fragment.sharedElementReturnTransition = MaterialContainerTransform().setupSharedTransition()
        }
        is ScreenTransition.FadeThrough -> {
            fragment.enterTransition = MaterialFadeThrough()
            // The return uses a shrinking elevation scale, not a second fade-through.
            fragment.returnTransition = MaterialElevationScale(false)
        }
        is ScreenTransition.SlideEnd -> {
            fragment.enterTransition = Slide(Gravity.END)
            fragment.returnTransition = Slide(Gravity.END)
        }
        is ScreenTransition.SharedAxis -> {
            // Z-axis shared motion, forward when entering and backward when returning.
            fragment.enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
            fragment.returnTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
        }
        is ScreenTransition.Fade -> {
            fragment.enterTransition = MaterialFade()
            fragment.returnTransition = MaterialFade()
        }
        null -> return
    }
}
