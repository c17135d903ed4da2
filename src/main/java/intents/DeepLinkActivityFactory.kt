package intents

import android.content.Context
import android.content.Intent
import app.deeplink.DeepLink

/** Builds the intent that opens an activity with a deep link. */
interface DeepLinkActivityFactory {
    fun createDeepLinkIntent(context: Context, deepLink: DeepLink): Intent
}
