package views

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.view.ViewCompat
import viewextensions.setElevation as setElevationRes

/** Asks for the window insets again, so the view pads itself under the bars. */
fun View.applyInsets() = ViewCompat.requestApplyInsets(this)

/** Shows the drawable [id] at the start of the text. */
fun TextView.setDrawable(@DrawableRes id: Int) = setCompoundDrawablesRelativeWithIntrinsicBounds(id, 0, 0, 0)

fun View.setElevation(@DimenRes elevationRes: Int) = setElevationRes(elevationRes)

fun EditText.setTextInputType(type: Int) {
    inputType = type
}
