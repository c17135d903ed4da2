/*
 * Shows text in a stub layout whose root is cast to TextView; text is applied only at view
 * creation and only when non-empty.
 */
package app.fragment.base

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.fragment.R

open class TextFragment : BaseFragment() {
    override val layoutResId: Int
        get() = R.layout.fragment_stub

    open var text: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!text.isNullOrEmpty())
            (view as TextView).text = text
    }
}
