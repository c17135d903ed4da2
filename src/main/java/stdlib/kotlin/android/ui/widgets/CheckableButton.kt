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
        setOnClickListener {
            isChecked = !isChecked
            isSelected = isChecked
            listener?.onButtonChecked(this, isChecked)
        }
    }

    fun setOnCheckedChangeListener(listener: CheckableButtonListener?) {
        this.listener = listener
    }

    /** Sets the state without telling anyone; [listener] then hears the taps that change it. */
    fun setChecked(checked: Boolean, listener: CheckableButtonListener?) {
        isChecked = checked
        isSelected = checked
        this.listener = listener
    }
}
