/*
 * Holds the views of one gender picker row, found by id in a row that is already inflated. There
 * is no inflate here, so the caller inflates the row itself.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

/** View binding of layout/item_gender_option (one row of the gender picker). */
class ItemGenderOptionBinding private constructor(
    private val rootView: View,
    val tvTitle: TextView,
    val ivSelected: ImageView,
    val bottomDivider: View,
) : ViewBinding {

    /**
     * Returns the view that was passed to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Throws IllegalArgumentException if the title, check mark or divider id is missing under
         * view.
         */
        fun bind(view: View) = ItemGenderOptionBinding(
            view,
            ViewCompat.requireViewById(view, R.id.tvTitle),
            ViewCompat.requireViewById(view, R.id.ivSelected),
            ViewCompat.requireViewById(view, R.id.bottomDivider),
        )
    }
}
