package fragments

import android.content.Intent
import androidx.fragment.app.Fragment
import me.ondoc.patient.core.navigation.Destination
import app.android.ext.setFragmentResult as setActivityResult
import app.android.ext.setResultHandler as setDestinationResultHandler

/** app.android.ext's screen results, under the names the record editors import from here. */
fun Fragment.setFragmentResult(resultCode: Int, data: Intent? = null) = setActivityResult(resultCode, data)

fun Fragment.setResultHandler(onResult: (Int, Intent?, Destination) -> Unit) = setDestinationResultHandler(onResult)
