package app.fragment.base

import android.content.Context
import android.content.Intent

/**
 * Builds the intents that open screens.
 */
object IntentFactory {
    /** As [create], the extras given as an array. */
    @JvmName("createFromArray")
    fun create(context: Context, screen: Class<*>, extras: Array<Pair<String, Any?>>): Intent = create(context, screen, *extras)

    /** An intent for [screen] carrying [extras]; each value must be of a type a Bundle holds. */
    fun create(context: Context, screen: Class<*>, vararg extras: Pair<String, Any?>): Intent =
        Intent(context, screen).putExtras(androidx.core.os.bundleOf(*extras))

    /** As [create], the extras given as an array. */
    fun createIntent(context: Context, screen: Class<*>, extras: Array<Pair<String, Any?>>): Intent = create(context, screen, *extras)

    /** A result intent carrying [extras] ([intentOf]). */
    fun createIntent(vararg extras: Pair<String, Any?>): Intent = intentOf(*extras)

    /** As [createIntent], under the name the vaccination editor calls. */
    fun bundleOf(vararg extras: Pair<String, Any?>): Intent = intentOf(*extras)

    /** Opens [screen], taking no extras. */
    fun launch(context: Context, screen: Class<*>) = context.startActivity(create(context, screen))
}
