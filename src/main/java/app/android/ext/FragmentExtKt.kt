/*
 * Reads typed values from a fragment's arguments Bundle and falls back to the caller's default
 * when the arguments are null or the key is absent. Each getter has a lazy twin that reads on
 * first access and keeps that value, so later changes to the arguments are not seen. The remaining
 * helpers do nothing when the fragment has no view or activity.
 */
package app.android.ext

import android.os.Parcelable
import androidx.fragment.app.Fragment
import java.io.Serializable
import views.hideKeyboard

/**
 * The cast is unchecked, so neither a stored value of another type nor a null default with no
 * stored value is caught here.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Serializable> Fragment.getSerializableArgument(
    key: String,
    defValue: T?
): T = (arguments?.getSerializable(key) ?: defValue) as T


fun <T : Serializable> Fragment.serializableArgument(key: String, defValue: T? = null): Lazy<T> {
    return lazy { getSerializableArgument(key, defValue) }
}


/**
 * Bundle.getString already returns defValue for a missing key; the elvis covers a null arguments
 * Bundle.
 */
fun Fragment.getStringArgument(
    key: String,
    defValue: String?
): String? = arguments?.getString(key, defValue) ?: defValue


fun Fragment.lazyStringArgument(key: String, defValue: String? = null): Lazy<String?> {
    return lazy { getStringArgument(key, defValue) }
}


fun Fragment.getBooleanArgument(
    key: String,
    defValue: Boolean
): Boolean = arguments?.getBoolean(key, defValue) ?: defValue


fun Fragment.lazyBooleanArgument(key: String, defValue: Boolean): Lazy<Boolean> {
    return lazy { getBooleanArgument(key, defValue) }
}


fun Fragment.getFloatArgument(
    key: String,
    defValue: Float
): Float = arguments?.getFloat(key, defValue) ?: defValue


fun Fragment.lazyFloatArgument(key: String, defValue: Float): Lazy<Float> {
    return lazy { getFloatArgument(key, defValue) }
}


fun Fragment.getIntArgument(
    key: String,
    defValue: Int
): Int = arguments?.getInt(key, defValue) ?: defValue


fun Fragment.lazyIntArgument(key: String, defValue: Int): Lazy<Int> {
    return lazy { getIntArgument(key, defValue) }
}


fun Fragment.getIntArrayArgument(
    key: String,
    defValue: IntArray?
): IntArray? = arguments?.getIntArray(key) ?: defValue


fun Fragment.lazyIntArrayArgument(key: String, defValue: IntArray? = null): Lazy<IntArray?> {
    return lazy { getIntArrayArgument(key, defValue) }
}


fun Fragment.getLongArgument(
    key: String,
    defValue: Long
): Long = arguments?.getLong(key, defValue) ?: defValue


fun Fragment.lazyLongArgument(key: String, defValue: Long): Lazy<Long> {
    return lazy { getLongArgument(key, defValue) }
}


@Suppress("UNCHECKED_CAST")
fun <T : Parcelable> Fragment.getParcelableArgument(
    key: String,
    defValue: T?
): T = (arguments?.getParcelable<Parcelable>(key) ?: defValue) as T


fun <T : Parcelable> Fragment.parcelableArgument(key: String, defValue: T?): Lazy<T> {
    return lazy { getParcelableArgument(key, defValue) }
}


/**
 * Does nothing when the fragment's view is null, for example before onCreateView or after
 * onDestroyView.
 */
fun Fragment.hideKeyboard() {
    view?.hideKeyboard()
}


fun Fragment.invalidateOptionsMenu() {
    activity?.supportInvalidateOptionsMenu()
}


/**
 * Same value as Activity.RESULT_OK, so fragment code can compare result codes without an activity
 * reference.
 */
val Fragment.RESULT_OK: Int
    get() = -1


val Fragment.RESULT_CANCELED: Int
    get() = 0
