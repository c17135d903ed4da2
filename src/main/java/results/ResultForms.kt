package results

import android.content.Intent
import androidx.fragment.app.Fragment
import me.ondoc.patient.core.navigation.Destination
import app.android.ext.resultOk as extResultOk
import app.android.ext.setResultHandler as extSetResultHandler

// app.android.ext's result helpers under the package some fragments import them from.

fun Fragment.setResultHandler(onResult: (Int, Intent?, Destination) -> Unit) = extSetResultHandler(onResult)

fun Fragment.setResultHandler(owner: Any, onResult: (Int, Intent?, Destination) -> Unit) = extSetResultHandler(owner, onResult)

fun resultOk(): Int = extResultOk()
