/*
 * Declares a chat room's calls as RxJava Flowables. Most give a Long id (of a room, message or
 * upload), the two counts give an Int, and the calls that change state give Unit. Several pairs
 * share one signature, such as sendTextMessage and sendMessageToRoom, or uploadFileFromUri and
 * prepareFileUpload.
 */
package repository

import android.content.ContentResolver
import android.net.Uri
import io.reactivex.Flowable
import java.io.File
import me.ondoc.data.models.FileModel

/** A chat room's messages (sent, read, typed, uploaded) and the rooms the room-level calls of [ChatRepository] leave out. */
interface ChatRoomRepository {
    fun getChatRoomById(roomId: Long): Flowable<Long>

    /**
     * With withOffset the next page is asked for instead of the first; ChatRepositoryImpl's method
     * of this name answers 0 then, as its rooms all come at once.
     */
    fun countChatRooms(withOffset: Boolean): Flowable<Int>

    fun blockChatRoom(roomId: Long): Flowable<Unit>

    fun unblockChatRoom(roomId: Long): Flowable<Unit>

    fun reportChatRoom(roomId: Long, reason: String, text: String): Flowable<Unit>

    fun sendTextMessage(roomId: Long, text: String): Flowable<Long>

    fun sendMessageToRoom(roomId: Long, text: String): Flowable<Long>

    fun getMessageByHash(roomId: Long, messageHash: String): Flowable<Long>

    fun getMessageId(roomId: Long, messageHash: String): Flowable<Long>

    fun sendFileMessage(roomId: Long, file: FileModel): Flowable<Long>

    fun uploadFile(roomId: Long, file: FileModel): Flowable<Long>

    fun sendFiles(roomId: Long, files: List<File>): Flowable<Long>

    fun sendFilesToRoom(roomId: Long, files: List<File>): Flowable<Long>

    /**
     * The file is named by a content Uri, so the caller passes the ContentResolver that can open
     * it, with a target directory.
     */
    fun uploadFileFromUri(roomId: Long, targetDir: File, fileUri: Uri, contentResolver: ContentResolver): Flowable<Long>

    fun prepareFileUpload(roomId: Long, targetDir: File, fileUri: Uri, contentResolver: ContentResolver): Flowable<Long>

    fun markMessageRead(message: Long, roomId: Long): Flowable<Unit>

    fun countRoomMessages(roomId: Long, withOffset: Boolean): Flowable<Int>

    fun iAmTyping(roomId: Long): Flowable<Unit>
}
