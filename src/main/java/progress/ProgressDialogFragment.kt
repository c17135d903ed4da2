/*
 * A dialog fragment whose whole content is a ProgressBar made in code, with no layout.
 */
package progress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment

/**
 * A dialog that shows only a spinning progress indicator.
 */
class ProgressDialogFragment : DialogFragment() {

    /**
     * No layout is inflated; the bar itself is the root view, made with the inflater's context.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ProgressBar(inflater.context)

    companion object {
        fun newInstance(): ProgressDialogFragment = ProgressDialogFragment()
    }
}
