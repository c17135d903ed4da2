package me.ondoc.patient.ui.screens.splash

import android.app.Activity
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity

/** The intro's pages: the app has no onboarding screen, so (as the sign-in's onboarding) the root opens. */
object IntroActivity {
    @Suppress("UNUSED_PARAMETER")
    fun startIntro(activity: Activity, pages: List<String>, locale: String?) = AppRootActivity.startSingleTop(activity, null)
}
