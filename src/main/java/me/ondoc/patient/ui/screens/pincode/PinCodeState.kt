package me.ondoc.patient.ui.screens.pincode

import strings.StringRes

/**
 * The step the PIN screen is in: creating a PIN (typed twice), entering it to get in, or entering
 * the current one to change or remove it.
 */
enum class PinCodeState {
    ADD_PIN_CODE_FIRST_STEP,
    ADD_PIN_CODE_LAST_STEP,
    ENTER_PIN_CODE_TO_ACCESS,
    CHANGE_PIN_CODE,
    REMOVE_PIN_CODE;

    fun title(): Int = when (this) {
        ADD_PIN_CODE_FIRST_STEP -> StringRes.pin_code_create
        ADD_PIN_CODE_LAST_STEP -> StringRes.pin_code_repeat
        ENTER_PIN_CODE_TO_ACCESS -> StringRes.pin_code_enter
        CHANGE_PIN_CODE, REMOVE_PIN_CODE -> StringRes.pin_code_enter_current
    }

    /** Entering the PIN to get in can't be cancelled; the other steps can. */
    fun showCancel(): Boolean = this != ENTER_PIN_CODE_TO_ACCESS

    fun showDelete(): Boolean = true

    /** Only the repeat step goes back, to the first entry. */
    fun showBackButton(): Boolean = this == ADD_PIN_CODE_LAST_STEP

    companion object {
        fun fromOrdinal(ordinal: Int): PinCodeState = entries.getOrElse(ordinal) { defaultState() }

        fun defaultState(): PinCodeState = ADD_PIN_CODE_FIRST_STEP
    }
}

/** The keyboard panel's state is the screen's step. */
typealias PinPanelState = PinCodeState

/** The step the PIN screen opens with. */
typealias PinCodeMode = PinCodeState
