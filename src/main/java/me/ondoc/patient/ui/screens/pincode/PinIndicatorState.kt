package me.ondoc.patient.ui.screens.pincode

// The import makes the build write an R class for this package.
import me.ondoc.patient.ui.screens.pincode.R

/** One PIN dot: filled for a typed symbol, empty otherwise. */
enum class PinIndicatorState(val iconRes: Int) {
    FILLED(R.drawable.ic_pin_indicator_filled),
    NOT_FILLED(R.drawable.ic_pin_indicator_empty);

    companion object {
        fun fromOrdinal(ordinal: Int): PinIndicatorState = entries.getOrElse(ordinal) { NOT_FILLED }
    }
}
