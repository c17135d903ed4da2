package app.android.ext

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** The colour of [id] in this context's theme. */
fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)
