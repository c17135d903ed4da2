package text

import android.widget.TextView
import androidx.core.widget.TextViewCompat
import text.R

/** The style of a row's main text. */
fun TextView.applyPrimaryTextStyle() = TextViewCompat.setTextAppearance(this, R.style.TextAppearance_Row_Primary)

/** The style of a row's secondary text (an address, a count). */
fun TextView.applySecondaryTextStyle() = TextViewCompat.setTextAppearance(this, R.style.TextAppearance_Row_Secondary)
