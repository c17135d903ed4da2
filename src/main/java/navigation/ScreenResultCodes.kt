package navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

fun resultCanceled(): Int = Activity.RESULT_CANCELED

/** Hands the screen's result ([resultCode], no data) to its host. */
fun Fragment.setFragmentResult(resultCode: Int) = setFragmentResult(resultCode, null as Intent?)

/** Hands the screen's result to its host with [extras] as the result's extras. */
fun Fragment.setFragmentResult(resultCode: Int, extras: Bundle) = setFragmentResult(resultCode, Intent().putExtras(extras))
