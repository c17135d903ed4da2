package gr0

import android.content.ContentResolver
import android.net.Uri
import io.reactivex.Flowable
import java.io.File
import me.ondoc.data.models.FileModel

/**
 * The chat engine's messages: sent as text, files or a stored message's hash, into a room kept on
 * the device or into a room made on the server with the first message (the *WithRoom forms),
 * marked read, typing, and a room's pages. Each answers the room's id, or the count of messages.
 */
interface ChatRepository {
    fun sendFileMessage(roomId: Long, file: FileModel): Flowable<Long>

    fun sendTextMessage(roomId: Long, text: String): Flowable<Long>

    fun sendFiles(roomId: Long, files: List<File>): Flowable<Long>

    fun sendFileMessageWithRoom(roomId: Long, file: FileModel): Flowable<Long>

    fun sendFilesFromUri(roomId: Long, targetDir: File, fileUri: Uri, contentResolver: ContentResolver): Flowable<Long>

    fun markMessageRead(message: Long, roomId: Long): Flowable<Unit>

    fun iAmTyping(roomId: Long): Flowable<Unit>

    fun sendMessageByHash(roomId: Long, messageHash: String): Flowable<Long>

    fun createRoomWithMessage(roomId: Long, messageHash: String): Flowable<Long>

    fun sendTextMessageWithRoom(roomId: Long, text: String): Flowable<Long>

    fun sendFilesWithRoom(roomId: Long, files: List<File>): Flowable<Long>

    fun sendUriFilesWithRoom(roomId: Long, targetDir: File, fileUri: Uri, contentResolver: ContentResolver): Flowable<Long>

    fun loadMessages(roomId: Long, withOffset: Boolean): Flowable<Int>
}
