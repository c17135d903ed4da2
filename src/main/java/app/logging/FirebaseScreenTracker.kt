/*
 * Records the current user and the last shown Compose screen, fragment and activity as Crashlytics
 * custom keys, with a debug log line when logEnabled is set. Every method goes through the lazy
 * analytics property, so the first call tags Crashlytics with the build commit before setting
 * anything else.
 */
package app.logging

import android.app.Activity
import androidx.fragment.app.Fragment
import buildinfo.AppBuildConfig
import com.google.firebase.crashlytics.FirebaseCrashlytics
import logger.Loggable
import logger.Logger
import logger.createLogger

/**
 * Firebase implementation of [ScreenTracker].
 * Logs user ID, shown compose screens, fragments and activities.
 */
class FirebaseScreenTracker(
    private val appBuildConfig: AppBuildConfig,
) : ScreenTracker, Loggable by createLogger() {

    /**
     * Built on first access; each later setCustomKey replaces the earlier value under the same
     * key, so only the latest screen of each kind is kept.
     */
    val analytics: FirebaseCrashlytics by lazy {
        FirebaseCrashlytics.getInstance().apply {
            setCustomKey("build_commit", appBuildConfig.commit)
        }
    }

    override fun setUserId(userId: Long) {
        analytics.setUserId(userId.toString())
    }

    override fun trackComposeScreen(screenName: String) {
        analytics.setCustomKey("current_compose_screen", screenName)
        if (logEnabled) Logger.d(loggerTag, "Compose screen shown: $screenName")
    }

    override fun trackFragment(fragment: Fragment) {
        // The fully qualified class name, so a class Foo in package a.b is recorded as a.b.Foo.
        val name = fragment::class.java.name
        analytics.setCustomKey("current_fragment", name)
        if (logEnabled) Logger.d(loggerTag, "Fragment shown: $name")
    }

    override fun trackActivity(activity: Activity) {
        val name = activity::class.java.name
        analytics.setCustomKey("current_activity", name)
        if (logEnabled) Logger.d(loggerTag, "Activity shown: $name")
    }
}
