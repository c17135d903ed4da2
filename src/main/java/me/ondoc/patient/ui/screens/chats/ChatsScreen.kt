/*
 * Lists the patient's chat rooms, loaded once from ChatRoomsRepository, under a button that opens
 * ChatWelsaVioActivity to start a new chat. ChatsScreen loads the rooms inside produceState and
 * keeps the value null until the load finishes. It then passes the finished Result to ChatRooms,
 * which draws an error text, an empty text or the list. Tapping a room forwards the navigator to
 * PatientChatMessages with the room's id and name, and with a chat type derived from the room's
 * type string.
 */
package me.ondoc.patient.ui.screens.chats

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Badge
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.compose.navigationInject
import chat.ChatRoomSummary
import chat.ChatRoomsRepository
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.core.navigation.Destination.PatientChatMessages.ChatType
import me.ondoc.patient.ui.screens.chats.text.search.ChatWelsaVioActivity
import org.koin.compose.koinInject
import theme.AppTheme

/**
 * The Chats tab: the patient's chat rooms with their unread counts; a room opens its messages.
 * A failed load says so. New chat starts one with a clinic found by search.
 */
@Composable
fun ChatsScreen() {
    val chats: ChatRoomsRepository = koinInject()
    // produceState is keyed on the repository, so the load runs again only if another repository
    // is injected. runCatching turns an exception from rooms() into a failed Result, so the error
    // text shows and the composition does not crash.
    val rooms by produceState<Result<List<ChatRoomSummary>>?>(null, chats) {
        value = runCatching { chats.rooms() }
    }
    val context = LocalContext.current
    Column(modifier = Modifier.fillMaxSize()) {
        TextButton(onClick = { ChatWelsaVioActivity.start(context) }, modifier = Modifier.padding(horizontal = 8.dp)) {
            Text(stringResource(R.string.new_chat))
        }
        // While the load is still running the value is null, so only the new-chat button is drawn.
        rooms?.let { ChatRooms(it) }
    }
}

/** The rooms, or what tells that there are none or that they could not be loaded. */
@Composable
private fun ChatRooms(loaded: Result<List<ChatRoomSummary>>) {
    val navigator = navigationInject()
    // getOrElse with an early return: a failed Result draws the error text and leaves the
    // composable before any list is built.
    val list = loaded.getOrElse {
        Text(stringResource(R.string.chats_load_failed), modifier = Modifier.padding(16.dp), style = AppTheme.Typography.body)
        return
    }
    if (list.isEmpty()) {
        Text(stringResource(R.string.chats_empty), modifier = Modifier.padding(16.dp), style = AppTheme.Typography.body)
        return
    }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // Rows are keyed by room id so Compose keeps each row tied to its room when the list
        // changes. LazyColumn rejects two rooms with the same id.
        items(list, key = { it.id }) { room ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Only the exact string "doctor" opens a doctor chat. Any other value, for
                        // example "Doctor", opens a clinic chat.
                        val type = if (room.type == "doctor") ChatType.Doctor else ChatType.Clinic
                        navigator.forwardTo(Destination.PatientChatMessages(chatId = room.id, chatType = type, title = room.name))
                    }
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(room.name, modifier = Modifier.weight(1f), style = AppTheme.Typography.body)
                // The badge shows only for a count above zero. A count of 0 shows no badge.
                if (room.unreadCount > 0) Badge { Text(room.unreadCount.toString()) }
            }
            HorizontalDivider()
        }
    }
}
