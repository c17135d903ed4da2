package app.fragment.base

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf

/**
 * Builds the intents that open screens.
 */
object IntentFactory {
    /** As [create], the extras given as an array. */
    @JvmName("createFromArray")
    fun create(context: Context, screen: Class<*>, extras: Array<Pair<String, Any?>>): Intent = create(context, screen, *extras)

    /** An intent for [screen] carrying [extras]; each value must be of a type a Bundle holds. */
    fun create(context: Context, screen: Class<*>, vararg extras: Pair<String, Any?>): Intent =
        Intent(context, screen).putExtras(bundleOf(*extras))

    /** As [create], the extras given as an array. */
    fun createIntent(context: Context, screen: Class<*>, extras: Array<Pair<String, Any?>>): Intent = create(context, screen, *extras)

    /** Opens [screen], taking no extras. */
    fun launch(context: Context, screen: Class<*>) = context.startActivity(create(context, screen))
}
