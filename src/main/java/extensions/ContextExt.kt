package extensions

import android.content.Context
import android.view.LayoutInflater

fun Context.getLayoutInflater(): LayoutInflater = LayoutInflater.from(this)

/** The text typed, empty when none. */
fun android.widget.EditText.textOrEmpty(): String = text?.toString().orEmpty()
