package app.navigation.args

import androidx.core.os.bundleOf
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.ui.screens.chats.text.messages.PatientChatMessagesFragment
import screens.FragmentScreen

/** The chat room's messages screen, with the keys PatientChatMessagesActivity.start puts them under. */
fun Destination.PatientChatMessages.toFragmentArgs(): FragmentScreen = FragmentScreen(
    PatientChatMessagesFragment::class.java.name,
    bundleOf("extra::chat_id" to chatId, "extra::user_id" to userId, "source" to "Меню"),
)
