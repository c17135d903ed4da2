/*
 * Opens the chat messages screen. The start method puts the room id, user id and source label into
 * the intent under fixed keys, and getScreenClassName names PatientChatMessagesFragment as the
 * screen BaseDetailsActivity hosts.
 */
package me.ondoc.patient.ui.screens.chats.text.messages

import android.content.Context
import app.authflow.BaseDetailsActivity
import app.fragment.base.IntentFactory

class PatientChatMessagesActivity : BaseDetailsActivity() {

    companion object {

        /**
         * When callers omit them, userId defaults to 0 and source to a fixed label.
         */
        fun start(context: Context, roomId: Long, userId: Long = 0, source: String = "Меню") {
            context.startActivity(IntentFactory.create(
                context,
                PatientChatMessagesActivity::class.java,
                "extra::chat_id" to roomId,
                "extra::user_id" to userId,
                "source" to source,
            ))
        }
    }

    override fun getScreenClassName(): String {
        return PatientChatMessagesFragment::class.java.name
    }
}
