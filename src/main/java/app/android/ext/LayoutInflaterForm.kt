package app.android.ext

import android.content.Context
import android.view.LayoutInflater
import extensions.getLayoutInflater as extensionsGetLayoutInflater

/** The context's layout inflater (extensions', under this package). */
fun Context.getLayoutInflater(): LayoutInflater = extensionsGetLayoutInflater()
