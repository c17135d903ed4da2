package deeplink

/** The screen's deep link, imported here under this package. */
typealias DeepLinkDelegate = me.ondoc.patient.core.navigation.deeplink.DeepLinkDelegate
