package core

import android.app.Activity
import android.content.Context

/** The blocking progress dialog, imported here under this name. */
typealias LoadingDialog = coreui.LoadingDialog

/** The dialog over the activity [context] is. */
fun LoadingDialog(context: Context): LoadingDialog = coreui.LoadingDialog(context as Activity)
