/*
 * Opens the chat room settings screen. The start method stores the room id under the
 * extra::chat_id key, and getScreenClassName makes BaseDetailsActivity host ChatSettingsFragment.
 */
package me.ondoc.patient.ui.screens.chats.text.settings

import android.content.Context
import app.authflow.BaseDetailsActivity
import app.fragment.base.IntentFactory

class PatientChatRoomSettingsActivity : BaseDetailsActivity() {

    companion object {
        /**
         * The id key is the same one the messages and complaint screens use.
         */
        fun start(context: Context, roomId: Long) {
            context.startActivity(IntentFactory.create(
                context,
                PatientChatRoomSettingsActivity::class.java,
                "extra::chat_id" to roomId
            ))
        }
    }

    override fun getScreenClassName(): String {
        return ChatSettingsFragment::class.java.name
    }
}
