/*
 * Opens the complaint screen for a chat room. The start method stores the room id under
 * extra::chat_id, the key shared with the other chat screens. getScreenClassName makes
 * BaseDetailsActivity host ChatComplainFragment.
 */
package me.ondoc.patient.ui.screens.chats.text.settings

import android.content.Context
import app.authflow.BaseDetailsActivity
import app.chat.settings.ChatComplainFragment
import app.fragment.base.IntentFactory

class PatientChatSettingsComplainActivity : BaseDetailsActivity() {

    companion object {
        fun start(context: Context, roomId: Long) {
            context.startActivity(IntentFactory.create(
                context,
                PatientChatSettingsComplainActivity::class.java,
                "extra::chat_id" to roomId
            ))
        }
    }

    override fun getScreenClassName(): String {
        return ChatComplainFragment::class.java.name
    }
}
