package app.deeplink

import android.content.Intent
import app.deeplink.DeepLink.PARSER.fromIntent

/** Reads the deep link an intent carries and puts one into an intent. */
object DeepLinkUtils {
    private const val DEEP_LINK_ARG = "DEEP_LINK_ARG"

    /** The intent's link: its URI, else its "goto" extra, else the deep link object it carries. */
    fun getDeepLink(intent: Intent): DeepLink? = intent.fromIntent()

    /** [putDeepLink] under this name. */
    fun addDeepLink(intent: Intent, deepLink: DeepLink?): Intent = putDeepLink(intent, deepLink)

    /** A null [deepLink] leaves the intent as it is. */
    fun putDeepLink(intent: Intent, deepLink: DeepLink?): Intent =
        if (deepLink == null) intent else intent.putExtra(DEEP_LINK_ARG, deepLink)
}
