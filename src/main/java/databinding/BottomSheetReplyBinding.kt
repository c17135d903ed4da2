/*
 * Gives typed access to the reply sheet's header, input, attachments list and primary button, all
 * held under a ScrollView root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** View binding of layout/bottom_sheet_reply (the help desk's reply sheet). */
class BottomSheetReplyBinding private constructor(
    private val rootView: ScrollView,
    val viewReplyHeader: TextView,
    val viewInputLayout: TextView,
    val etAddReply: EditText,
    val refreshAttachmentsControlView: RecyclerView,
    val btnPrimaryActionButton: Button,
) : ViewBinding {
    /**
     * Returns the root as a ScrollView, so callers need no cast.
     */
    override fun getRoot(): ScrollView = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): BottomSheetReplyBinding =
            bind(inflater.inflate(R.layout.bottom_sheet_reply, parent, attachToParent))

        /**
         * Throws ClassCastException if the root is not a ScrollView, and IllegalArgumentException
         * from requireViewById for a missing id. viewReplyHeader and viewInputLayout are both
         * TextViews, so only their argument order keeps them apart.
         */
        fun bind(view: View) = BottomSheetReplyBinding(
            view as ScrollView,
            ViewCompat.requireViewById(view, R.id.viewReplyHeader),
            ViewCompat.requireViewById(view, R.id.viewInputLayout),
            ViewCompat.requireViewById(view, R.id.etAddReply),
            ViewCompat.requireViewById(view, R.id.refreshAttachmentsControlView),
            ViewCompat.requireViewById(view, R.id.btnPrimaryActionButton),
        )
    }
}
