/*
 * Shows or hides a single progress spinner centred over the activity's content view, adding it the
 * first time loading is set.
 */
package uikit

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity

/** Shows a progress spinner over the screen of [context] while the doctor search loads. */
class DoctorSearchHelper(private val context: Context) {
    private var spinner: ProgressBar? = null

    fun setLoading(isLoading: Boolean) {
        // When the context is not a FragmentActivity, nothing happens and no spinner is created.
        val content = (context as? FragmentActivity)?.findViewById<FrameLayout>(android.R.id.content) ?: return
        // The spinner is created and added once, then reused; later calls only change its
        // visibility.
        val shown = spinner ?: ProgressBar(context).also {
            spinner = it
            content.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        shown.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
