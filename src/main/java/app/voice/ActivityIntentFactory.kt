package app.voice

import android.content.Context
import android.content.Intent

/**
 * Internal, so only this module can implement or call it.
 */
internal interface ActivityIntentFactory {
    /**
     * Creates an intent using the given [context].
     */
    fun createIntent(context: Context): Intent
}
