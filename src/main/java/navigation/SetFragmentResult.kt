package navigation

import android.content.Intent
import androidx.fragment.app.Fragment
import app.android.ext.setFragmentResult as setHostFragmentResult

/** Hands the screen's result to its host (app.android.ext's, under this package). */
fun Fragment.setFragmentResult(resultCode: Int, data: Intent?) = setHostFragmentResult(resultCode, data)
