/*
 * Builds and binds the typing row shown as the chat list header. create makes a centred TextView
 * in code without inflating a layout. showTypingName fills it either with a generic message or
 * with the typing person's name followed by a localised suffix, spanned in two parts.
 */
package chat.list

import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.android.text.spanFrom
import app.android.text.spanRange
import app.android.ui.focusable
import bindings.bindView
import views.getString
import core.R.dimen as DimenRes
import core.R.string as StringRes

class TypingViewHolder(view: View) : RecyclerView.ViewHolder(view) {

  private val textView by bindView<TextView>(android.R.id.text1)

  init {
    textView.focusable()
  }

  companion object {

    fun create(inflater: LayoutInflater): RecyclerView.ViewHolder {
      val context = inflater.context
      val marginDefault = context.resources.getDimensionPixelSize(DimenRes.margin_default)
      val marginSmall = context.resources.getDimensionPixelSize(DimenRes.margin_half)
      val textView = TextView(context).apply {
        // The view takes android.R.id.text1, the id that textView is bound by.
        id = android.R.id.text1
        // Horizontal and bottom padding use the default margin; the top uses the half margin.
        setPadding(marginDefault, marginSmall, marginDefault, marginDefault)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        gravity = Gravity.CENTER
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
      }
      return TypingViewHolder(textView)
    }

  }

  fun showTypingName(interlocutorName: String?) {
    // Null and empty names both fall back to the text without a name.
    if (interlocutorName.isNullOrEmpty()) {
      textView.setText(StringRes.interlocutor_is_typing_no_data)
      textView.focusable()
    } else {
      val spannable = SpannableStringBuilder("$interlocutorName ${getString(StringRes.interlocutor_is_typing)}")
      // The first span covers the name, from 0 up to its length, and the second runs from there to
      // the end, over the space and the suffix; for "Ann" the split falls at index 3.
      spannable.spanRange(end = interlocutorName.length)
      spannable.spanFrom(interlocutorName.length)
      textView.text = spannable
    }
  }

}
