package app.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import app.deeplink.DeepLinkUtils
import app.navigation3.CurrentActivityHolder
import logging.Loggable
import logging.Logger
import logging.createLogger
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity

/**
 * Starts the activity of each command from the current activity, or from the app with a new task
 * when there is none. The sign-in, agreement and profile screens are opened by their actions
 * ([ACTION_AUTH], [ACTION_AGREEMENT], [ACTION_PROFILE_SETUP]), which the activities of those
 * screens declare; a command whose screen no activity declares yet is logged and dropped.
 */
internal class ActivityStarter(
    private val context: Context,
    private val currentActivityHolder: CurrentActivityHolder,
) : ActivityNavigation, Loggable by createLogger() {

    private var clearTask = false

    override fun clear() {
        clearTask = true
    }

    override fun send(command: ActivityNavigation.Command) {
        val intent = when (command) {
            is ActivityNavigation.Command.Root -> DeepLinkUtils.putDeepLink(
                AppRootActivity.createIntent(context),
                command.deepLink,
            ).apply { if (command.clearTask) addFlags(TASK_FLAGS) }

            is ActivityNavigation.Command.Auth -> screen(ACTION_AUTH)
                .putExtra(EXTRA_MODE, command.mode.name)
                .also { DeepLinkUtils.putDeepLink(it, command.deepLink) }
                // Signing in again starts the app over.
                .addFlags(TASK_FLAGS)

            is ActivityNavigation.Command.Agreement -> screen(ACTION_AGREEMENT)
                .putExtra(EXTRA_ORIGIN, command.origin.name)
                .putExtra(EXTRA_AGREEMENT_ID, command.agreementId)
                .putExtra(EXTRA_READ_ONLY, command.isReadOnly)
                .also { DeepLinkUtils.putDeepLink(it, command.deepLink) }

            is ActivityNavigation.Command.ProfileSetup -> screen(ACTION_PROFILE_SETUP)
                .also { DeepLinkUtils.putDeepLink(it, command.deepLink) }
        }
        if (clearTask) intent.addFlags(TASK_FLAGS)
        clearTask = false
        val activity = currentActivityHolder.activity
        try {
            if (activity != null) {
                activity.startActivity(intent)
            } else {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        } catch (e: ActivityNotFoundException) {
            Logger.logWarning(loggerTag, "No screen declares ${intent.action} yet")
        }
    }

    private fun screen(action: String) = Intent(action).setPackage(context.packageName)

    companion object {
        const val ACTION_AUTH = "me.ondoc.patient.action.AUTH"
        const val ACTION_AGREEMENT = "me.ondoc.patient.action.AGREEMENT"
        const val ACTION_PROFILE_SETUP = "me.ondoc.patient.action.PROFILE_SETUP"
        const val EXTRA_MODE = "mode"
        const val EXTRA_ORIGIN = "origin"
        const val EXTRA_AGREEMENT_ID = "agreement_id"
        const val EXTRA_READ_ONLY = "read_only"
        private const val TASK_FLAGS = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }
}
