package views

import android.graphics.drawable.Drawable
import android.text.util.Linkify
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.android.ext.drawable as contextDrawable

/** The text shown, as a String. */
fun TextView.textString(): String = text.toString()

/** Web addresses, phone numbers and e-mails in the text become links. */
fun TextView.setupText() {
    autoLinkMask = Linkify.WEB_URLS or Linkify.PHONE_NUMBERS or Linkify.EMAIL_ADDRESSES
}

/** The drawable [resId] in the row's context. */
fun RecyclerView.ViewHolder.drawable(resId: Int): Drawable? = itemView.context.contextDrawable(resId)

/** Sets the view's margins on all sides to the dimension [marginRes]. */
fun View.updateMargin(marginRes: Int) {
    val margin = resources.getDimensionPixelSize(marginRes)
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.setMargins(margin, margin, margin, margin)
        layoutParams = it
    }
}
