package app.android.ext

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted

import app.fragment.base.ComponentProvider
import app.fragment.base.ScreenHostProvider

import kotlinx.coroutines.launch

import me.ondoc.patient.core.navigation.Destination

/**
 * Closes the screen through the activity's screen host, or finishes the activity if there is none.
 */
fun Fragment.closeScreen() {
    (activity as? ScreenHostProvider)?.screenHost?.run {
        // With a screen host, its hideProgress closes the screen (ActivityFeedback runs its close action).
        hideProgress()
        return
    }
    // A null activity does nothing.
    activity?.finish()
}

fun setActivityResult(activity: Activity?, resultCode: Int, data: Intent?): Unit? {
    // Results go to the progress host when there is one, otherwise to setResult. The return is
    // null when activity is null.
    return (activity as? ComponentProvider)?.components?.activityResultInterop
        ?.let { it.deliverResult(resultCode, data); Unit }
        ?: activity?.setResult(resultCode, data)
}

fun Fragment.setFragmentResult(resultCode: Int, data: Intent? = null) {
    setActivityResult(activity, resultCode, data)
}

/**
 * Passes results of the host's progress host to [onResult] once the view is started.
 */
fun Fragment.setResultHandler(onResult: (Int, Intent?, Destination) -> Unit) {
    (activity as? ComponentProvider)?.components?.activityResultInterop?.let { progressHost ->
        viewLifecycleOwner.lifecycleScope.launch {
            // Observing waits until STARTED and stops with the view's lifecycle scope. Without a
            // ComponentProvider nothing is observed.
            viewLifecycleOwner.withStarted {
                // The fourth callback argument is dropped.
                progressHost.setResultHandler(viewLifecycleOwner.lifecycleScope) { responseCode, data, source, _ ->
                    onResult(responseCode, data, source)
                }
            }
        }
    }
}
