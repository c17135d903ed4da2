package pu0

import android.view.View
import views.hide as viewsHide
import views.show as viewsShow

// views' show and hide under this package.

fun View.show() = viewsShow()

fun View.hide() = viewsHide()
