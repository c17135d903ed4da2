package medicine

import android.content.Context
import android.content.Intent
import app.deeplink.DeepLink
import intents.DeepLinkActivityFactory

/** The intent a medicine reminder opens: the given activity with the reminder's deep link. */
class MedicineIntentFactory(private val activities: DeepLinkActivityFactory) {
    fun createIntent(context: Context, deepLink: DeepLink): Intent = activities.createDeepLinkIntent(context, deepLink)
}
