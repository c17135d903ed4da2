package ui

import android.view.View

/** Hides the view and frees its space. */
fun View.gone() { visibility = View.GONE }

/** Hides the view and keeps its space. */
fun View.invisible() { visibility = View.INVISIBLE }

/** Shows the view. */
fun View.visible() { visibility = View.VISIBLE }
