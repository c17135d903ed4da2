/*
 * Each wrapper forwards to an app.android.ext function that is imported under an alias, so the
 * target's name differs from the wrapper that calls it.
 */
package fragmentext

import android.content.Intent
import androidx.fragment.app.Fragment
import me.ondoc.patient.core.navigation.Destination
import app.android.ext.closeScreen as closeThisScreen
import app.android.ext.invalidateOptionsMenu as rebuildMenu
import app.android.ext.setFragmentResult as setActivityResult
import app.android.ext.setResultHandler as setDestinationResultHandler

/** app.android.ext's screen calls, under the names the medicine editor imports from here. */
fun Fragment.closeScreen() = closeThisScreen()

fun Fragment.invalidateOptionsMenu() = rebuildMenu()

/**
 * data defaults to null, so a caller can set a result code alone.
 */
fun Fragment.setFragmentResult(resultCode: Int, data: Intent? = null) = setActivityResult(resultCode, data)

/**
 * The handler receives the result code, an optional Intent and the Destination.
 */
fun Fragment.setResultHandler(onResult: (Int, Intent?, Destination) -> Unit) = setDestinationResultHandler(onResult)
