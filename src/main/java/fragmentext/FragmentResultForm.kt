package fragmentext

import android.content.Intent
import androidx.fragment.app.Fragment
import app.android.ext.setFragmentResult as extSetFragmentResult

/** Ends the screen with [resultCode] and [data] (app.android.ext's, under this package). */
fun Fragment.setFragmentResult(resultCode: Int, data: Intent? = null) = extSetFragmentResult(resultCode, data)
