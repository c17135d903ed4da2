package me.ondoc.patient.legacy.splash.ui.splash

import splash.SplashScreen

/** The app's start screen: the system splash, nothing of its own. */
object DefaultSplashScreen : SplashScreen
