/*
 * Gives list rows' text views and holders local names for helpers from app.view.ext and
 * extensions: binding text, the holder's context, and the title and body styles.
 */
package views

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.view.ext.styleAsPrimary
import app.view.ext.styleAsSecondary
import extensions.bindText as bindTextOrGone
import extensions.context as holderContext

/**
 * Forwards to extensions' bindText, imported as bindTextOrGone.
 */
fun TextView.bindText(text: CharSequence?) = bindTextOrGone(text)

/**
 * The holder's context, read through extensions' context.
 */
val RecyclerView.ViewHolder.context get() = holderContext

/** A row's title. */
fun TextView.initTitle() = styleAsPrimary()

/** A row's text. */
fun TextView.initText() = styleAsSecondary()
