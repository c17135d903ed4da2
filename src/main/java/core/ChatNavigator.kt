package core

import android.app.Activity
import me.ondoc.patient.core.navigation.Destination
import org.koin.mp.KoinPlatform

/** Opens the chat with a clinic from a screen of [activity]: the chats, where the clinic's room is. */
class ChatNavigator(private val activity: Activity) {
    fun open(clinicId: Long) {
        if (activity.isFinishing) return
        KoinPlatform.getKoin().get<app.navigation2.Navigator<Destination>>(Destination.navigatorQualifier())
            .forwardTo(Destination.LegacyXmlScreen.Chats)
    }
}
