package splash

/** The screen shown while the app starts. */
interface SplashScreen
