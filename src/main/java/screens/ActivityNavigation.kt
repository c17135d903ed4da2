package screens

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult

/** Opens the screens that are activities of their own, for the home widgets. */
interface ActivityNavigation {
    fun open(screen: Screen)

    sealed interface Screen {
        /** Connecting to the loyalty program [loyaltyId]; the result goes to [launcher]. */
        data class LoyaltyConnect(
            val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
            val loyaltyId: Long,
            val isDirect: Boolean,
        ) : Screen
    }
}
