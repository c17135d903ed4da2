package me.ondoc.patient.ui.screens.pincode

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout

/** The four PIN dots: as many filled as symbols typed. */
internal class PinCodeIndicatorsPanelView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val indicators = List(4) { PinIndicatorView(context, null) }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        indicators.forEach { addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)) }
        setIndicators(PinIndicatorState.NOT_FILLED, 0)
    }

    /** The first [count] dots are filled, the rest empty; [indicatorsState] is the state of the entry. */
    fun setIndicators(indicatorsState: PinIndicatorState, count: Int) {
        indicators.forEachIndexed { index, indicator ->
            indicator.setState(if (index < count) PinIndicatorState.FILLED else PinIndicatorState.NOT_FILLED)
        }
    }
}
