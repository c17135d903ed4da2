package extensions

import android.widget.TextView
import androidx.core.widget.TextViewCompat

/** Sets the text appearance [resId] on any API level. */
fun TextView.setTextAppearanceCompat(resId: Int) = TextViewCompat.setTextAppearance(this, resId)
