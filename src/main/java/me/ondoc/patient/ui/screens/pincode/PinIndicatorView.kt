/*
 * Shows one PIN dot, whose image is the iconRes of its PinIndicatorState. The state starts as
 * NOT_FILLED. XML attributes can override it, and setState changes it at runtime and redraws the
 * image at once.
 */
package me.ondoc.patient.ui.screens.pincode

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import bindings.bindView
import extensions.getLayoutInflater
import pincodeui.LayoutIds
import pincodeui.ResourceIds
import resources.StyleableRes

internal class PinIndicatorView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val indicator: ImageView by bindView<ImageView>(ResourceIds.lpi_iv_indicator)
    private var state: PinIndicatorState = PinIndicatorState.NOT_FILLED

    init {
        initView()
        readAttributes(attrs)
    }

    private fun getLayoutResId(): Int =
        LayoutIds.layout_pin_indicator

    fun readAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, StyleableRes.PinIndicatorView)
                .apply {
                    state = PinIndicatorState.fromOrdinal(
                        getInteger(
                            StyleableRes.PinIndicatorView_pin_indicator_state,
                            PinIndicatorState.NOT_FILLED.ordinal
                        )
                    )
                    recycle()
                }
            // Without attributes, no image is set here, so the layout's own image stays until
            // setState is called.
            updateIndicator()
        }
    }

    fun updateIndicator() {
        indicator.setImageResource(state.iconRes)
    }

    fun initView() {
        context.getLayoutInflater().inflate(getLayoutResId(), this, true)
    }

    fun setState(state: PinIndicatorState) {
        this.state = state
        updateIndicator()
    }
}
