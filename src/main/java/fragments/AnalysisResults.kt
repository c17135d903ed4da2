package fragments

import android.content.Intent
import androidx.fragment.app.Fragment
import me.ondoc.patient.core.navigation.Destination
import app.android.ext.closeScreen as closeThisScreen

/** The screen calls under the names the analysis editor imports from here. */
fun Fragment.invalidateMenu() = invalidateOptionsMenu()

fun Fragment.onNavigationResult(onResult: (Int, Intent?, Destination) -> Unit) = setResultHandler(onResult)

fun Fragment.setResult(resultCode: Int, data: Intent? = null) = setFragmentResult(resultCode, data)

fun Fragment.popBackStack() = closeThisScreen()
