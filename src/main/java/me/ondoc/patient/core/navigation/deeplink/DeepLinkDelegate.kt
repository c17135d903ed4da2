package me.ondoc.patient.core.navigation.deeplink

import androidx.fragment.app.Fragment
import app.deeplink.DeepLink
import app.deeplink.DeepLinkUtils
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The deep link the screen's activity was opened with, to hand on to the next screen; null when
 * none.
 */
class DeepLinkDelegate : ReadOnlyProperty<Fragment, DeepLink?> {
    override fun getValue(thisRef: Fragment, property: KProperty<*>): DeepLink? =
        thisRef.activity?.intent?.let(DeepLinkUtils::getDeepLink)
}
