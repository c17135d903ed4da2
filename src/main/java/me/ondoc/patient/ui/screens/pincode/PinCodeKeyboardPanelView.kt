/*
 * Lays out a twelve-button PIN keypad with digits 0 to 9, a biometry button and an erase button.
 * Each button reports its clicks to the panel, and the panel passes them to the single listener
 * set by setPinButtonClickListener. The layout is inflated in initView before readAttributes runs,
 * so the bound buttons exist by then. XML attributes set the starting panel state and apply the
 * default visibility: erase shown, biometry hidden.
 */
package me.ondoc.patient.ui.screens.pincode

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import appresources.ColorRes
import bindings.bindView
import extensions.getLayoutInflater
import pincodeui.LayoutIds
import pincodeui.ResourceIds
import presentation.PinButtonClickListener
import app.resources.DrawableRes
import resources.StyleableRes

internal class PinCodeKeyboardPanelView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), PinButtonClickListener {

    private val button0 by bindView<PinButtonView>(ResourceIds.lpckp_btn_0)
    private val button1 by bindView<PinButtonView>(ResourceIds.lpckp_btn_1)
    private val button2 by bindView<PinButtonView>(ResourceIds.lpckp_btn_2)
    private val button3 by bindView<PinButtonView>(ResourceIds.lpckp_btn_3)
    private val button4 by bindView<PinButtonView>(ResourceIds.lpckp_btn_4)
    private val button5 by bindView<PinButtonView>(ResourceIds.lpckp_btn_5)
    private val button6 by bindView<PinButtonView>(ResourceIds.lpckp_btn_6)
    private val button7 by bindView<PinButtonView>(ResourceIds.lpckp_btn_7)
    private val button8 by bindView<PinButtonView>(ResourceIds.lpckp_btn_8)
    private val button9 by bindView<PinButtonView>(ResourceIds.lpckp_btn_9)
    private val biometryButton by bindView<PinButtonView>(ResourceIds.lpckp_btn_biometry)
    private val eraseButton by bindView<PinButtonView>(ResourceIds.lpckp_btn_erase)

    /**
     * Receives every forwarded click; while it is null, taps on the keypad are dropped.
     */
    private var clickListener: PinButtonClickListener? = null
    private var panelState: PinPanelState = PinPanelState.defaultState()

    init {
        initView()
        readAttributes(attrs)
    }

    /**
     * Every button reports here first, including biometry and erase; the fragment can later route
     * the biometry button elsewhere through setBiometryButtonClickListener.
     */
    override fun onPinButtonClick(type: PinButtonType) {
        clickListener?.onPinButtonClick(type)
    }

    private fun getLayoutResId(): Int =
        LayoutIds.layout_pin_code_keyboard_panel

    private fun initView() {
        context.getLayoutInflater().inflate(getLayoutResId(), this, true)
        button0.setPinButtonClickListener(this)
        button1.setPinButtonClickListener(this)
        button2.setPinButtonClickListener(this)
        button3.setPinButtonClickListener(this)
        button4.setPinButtonClickListener(this)
        button5.setPinButtonClickListener(this)
        button6.setPinButtonClickListener(this)
        button7.setPinButtonClickListener(this)
        button8.setPinButtonClickListener(this)
        button9.setPinButtonClickListener(this)
        biometryButton.setPinButtonClickListener(this)
        eraseButton.setPinButtonClickListener(this)
        // SRC_IN keeps the drawable's shape but paints it in the accent color. If the drawable is
        // missing, no icon is set, but updateIcon still runs.
        ContextCompat.getDrawable(context, DrawableRes.ic_fingerprint)?.apply {
            setColorFilter(ContextCompat.getColor(context, ColorRes.accent), PorterDuff.Mode.SRC_IN)
            biometryButton.setIcon(this)
        }
        biometryButton.updateIcon()
    }

    fun applyDefaultVisibility() {
        setEraseVisibility(true)
        setBiometryVisibility(false)
    }

    fun setBiometryButtonClickListener(onClickListener: PinButtonClickListener) {
        biometryButton.setPinButtonClickListener(onClickListener)
    }

    fun setBiometryVisibility(isVisible: Boolean) {
        // isInvisible hides the button but keeps its space in the layout, so the keypad grid does
        // not shift when erase and biometry swap.
        biometryButton.isInvisible = !isVisible
    }

    fun setEraseVisibility(isVisible: Boolean) {
        eraseButton.isInvisible = !isVisible
    }

    fun setPinButtonClickListener(listener: PinButtonClickListener) {
        clickListener = listener
    }

    fun setState(state: PinPanelState) {
        panelState = state
    }

    private fun readAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            context
                .obtainStyledAttributes(attrs, StyleableRes.PinCodeKeyboardPanelView)
                .apply {
                    // The attribute holds a PinPanelState ordinal and falls back to the default
                    // state's ordinal; the TypedArray is recycled as soon as it has been read.
                    panelState = PinPanelState.fromOrdinal(
                        getInteger(
                            StyleableRes.PinCodeKeyboardPanelView_pin_code_panel_state,
                            PinPanelState.defaultState().ordinal
                        )
                    )
                    recycle()
                }
            // Runs only for panels inflated from XML; a panel built without attributes keeps the
            // visibility from the layout file.
            applyDefaultVisibility()
        }
    }
}
