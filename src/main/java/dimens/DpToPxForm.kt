package dimens

import android.content.Context
import app.ui.util.dpToPx as utilDpToPx

/** [dp] in pixels on this context's screen (app.ui.util's, under this package). */
fun Context.dpToPx(dp: Float) = utilDpToPx(dp)
