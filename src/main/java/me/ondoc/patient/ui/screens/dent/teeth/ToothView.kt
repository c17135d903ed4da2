package me.ondoc.patient.ui.screens.dent.teeth

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A tooth drawn with its state, as a checkup recorded it; a tooth with no state reads "healthy". */
class ToothView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    fun setTooth(number: Long, state: String?) {
        text = state?.takeIf { it.isNotEmpty() } ?: "healthy"
        contentDescription = "$number"
    }
}
