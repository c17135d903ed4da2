/*
 * Binds the personal data form: the toolbar, a cart text, name and surname fields, an error text
 * and the order button.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

/** View binding of layout/fragment_collect_personal_data. */
class FragmentCollectPersonalDataBinding private constructor(
    private val rootView: View,
    val toolbar: Toolbar,
    val tvCart: TextView,
    val etName: EditText,
    val etSurname: EditText,
    val tvError: TextView,
    val btnOrder: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * A parent given without attaching supplies layout params for the root.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentCollectPersonalDataBinding =
            bind(inflater.inflate(R.layout.fragment_collect_personal_data, parent, attachToParent))

        /**
         * etName and etSurname are adjacent EditTexts, and tvCart and tvError share the TextView
         * type, so only the argument order keeps each field on its view. A missing id throws
         * IllegalArgumentException.
         */
        fun bind(view: View) = FragmentCollectPersonalDataBinding(
            view,
            ViewCompat.requireViewById(view, R.id.toolbar),
            ViewCompat.requireViewById(view, R.id.tvCart),
            ViewCompat.requireViewById(view, R.id.etName),
            ViewCompat.requireViewById(view, R.id.etSurname),
            ViewCompat.requireViewById(view, R.id.tvError),
            ViewCompat.requireViewById(view, R.id.btnOrder),
        )
    }
}
