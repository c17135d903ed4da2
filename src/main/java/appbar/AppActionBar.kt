package appbar

import androidx.appcompat.app.ActionBar

/** Minified name of AppCompat's ActionBar. */
typealias AppActionBar = ActionBar
