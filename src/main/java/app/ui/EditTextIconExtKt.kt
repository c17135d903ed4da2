/*
 * Hides a TextInputLayout's start icon while an EditText has focus, and restores the given icon
 * when focus leaves.
 */
package app.ui

import android.view.View
import android.widget.EditText
import androidx.annotation.DrawableRes
import com.google.android.material.textfield.TextInputLayout

fun EditText.bindFocusIcon(layout: TextInputLayout, @DrawableRes iconId: Int) {
    // Assigning this replaces any focus listener already set on the field.
    onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
        updateStartIcon(layout, iconId, view, hasFocus)
    }
}

// Hides the start icon while the field has focus
private fun updateStartIcon(
    layout: TextInputLayout,
    @DrawableRes iconId: Int,
    view: View,
    hasFocus: Boolean,
) {
    layout.setStartIconDrawable(if (hasFocus) 0 else iconId)
}
