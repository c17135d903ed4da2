package stdlib.kotlin.android.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import app.ui.checkable.CheckableButtonListener

/** A button that a tap checks and unchecks; its listener hears each change. Checked shows as selected. */
class CheckableButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {

    private var listener: CheckableButtonListener? = null

    var isChecked: Boolean = false
        private set

    init {
        setOnClickListener { setChecked(!isChecked, null) }
    }

    fun setOnCheckedChangeListener(listener: CheckableButtonListener?) {
        this.listener = listener
    }

    /** Sets the state; the listener hears it unless it is [caller], the one setting it. */
    fun setChecked(checked: Boolean, caller: CheckableButtonListener?) {
        if (checked == isChecked) return
        isChecked = checked
        isSelected = checked
        listener?.takeIf { it !== caller }?.onButtonChecked(this, checked)
    }
}
