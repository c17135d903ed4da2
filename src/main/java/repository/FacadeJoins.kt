/*
 * Each extension renames a ChatMessageRepository or DoctorsPageRepository member. It passes every
 * argument in order and returns that member's Flowable unchanged, adding no scheduling or mapping.
 */
package repository

import android.content.ContentResolver
import android.net.Uri
import common.ExtraPair
import io.reactivex.Flowable
import java.io.File
import me.ondoc.data.models.FileModel

// The facade calls the chat engine's and the doctors' page's members under other names: each is
// the member of the same arguments there.

fun ChatMessageRepository.uploadFile(roomId: Long, file: FileModel): Flowable<Long> = sendFileMessageWithRoom(roomId, file)

/**
 * Being extensions, these lose to any member of the same name and signature on the receiver, so
 * adding such a member would bypass them without notice.
 */
fun ChatMessageRepository.getMessageByHash(roomId: Long, messageHash: String): Flowable<Long> = sendMessageByHash(roomId, messageHash)

fun ChatMessageRepository.getMessageId(roomId: Long, messageHash: String): Flowable<Long> = createRoomWithMessage(roomId, messageHash)

/**
 * The count is loadMessages's own Int, whether or not the offset was applied.
 */
fun ChatMessageRepository.countRoomMessages(roomId: Long, withOffset: Boolean): Flowable<Int> = loadMessages(roomId, withOffset)

fun ChatMessageRepository.uploadFileFromUri(roomId: Long, targetDir: File, fileUri: Uri, contentResolver: ContentResolver): Flowable<Long> =
    sendFilesFromUri(roomId, targetDir, fileUri, contentResolver)

fun ChatMessageRepository.prepareFileUpload(roomId: Long, targetDir: File, fileUri: Uri, contentResolver: ContentResolver): Flowable<Long> =
    sendUriFilesWithRoom(roomId, targetDir, fileUri, contentResolver)

fun ChatMessageRepository.sendMessageToRoom(roomId: Long, text: String): Flowable<Long> = sendTextMessageWithRoom(roomId, text)

fun ChatMessageRepository.sendFilesToRoom(roomId: Long, files: List<File>): Flowable<Long> = sendFilesWithRoom(roomId, files)

/**
 * The pair's two longs are whatever loadDoctorsPage emits; nothing here orders or checks them.
 */
fun DoctorsPageRepository.getMyDoctorsOverview(totalOffset: Long, withOffset: Boolean, sortTypes: List<String>?): Flowable<ExtraPair<Long, Long>> =
    loadDoctorsPage(totalOffset, withOffset, sortTypes)
