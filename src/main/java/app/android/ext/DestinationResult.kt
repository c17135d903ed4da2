package app.android.ext

import android.content.Intent
import androidx.fragment.app.Fragment

/** [setFragmentResult] under the name the record details call. */
fun Fragment.setDestinationResult(resultCode: Int, data: Intent? = null) = setFragmentResult(resultCode, data)
