package host

import app.deeplink.DeepLink

/** The running host activity received [deepLink]. */
data class DeepLinkOpened(val deepLink: DeepLink)
