/*
 * Implements ChatRepository by pairing PatientEndpoints calls with a local Realm cache, and every
 * public method returns a Flowable that has been passed through adapt. Messages are built locally
 * with id -2 and a random UUID hash. Most send paths store the message first and then post it with
 * newChatMessage. On success they write the server copy back and call RoomUpdater for the room; on
 * failure, markMessageFailed gives the cached row id -1 and an index below the room's other failed
 * rows. The WithRoom variants call createChatRoom instead and move the local room and its messages
 * to the id the server returns. loadMessages caches a page with computed indices and then marks
 * incoming unread messages read.
 */
package repository

import android.content.ContentResolver
import android.net.Uri

import es.copyOrUpdate

import gr0.ChatRepository
import gr0.CountersInteractor
import gr0.adapt

import hs0.ErrorTexts
import hv0.ApiException
import hv0.ErrorCodes

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.realm.Realm
import io.realm.Sort
import io.realm.RealmList

import java.io.File
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

import is0.DateUtils

import me.ondoc.data.api.GsonProvider
import me.ondoc.data.models.chat.ChatMessageRow as ChatMessageModel
import me.ondoc.data.models.chat.ChatRoomRow as ChatRoomModel
import me.ondoc.data.models.ErrorResponseModel
import me.ondoc.data.models.FileModel
import me.ondoc.data.models.FileUploadTarget
import me.ondoc.data.models.response.MarkMessagesReadResponseModel
import me.ondoc.patient.data.PatientEndpoints

import ku.RoomFetcher

/**
 * The only state is the two constructor dependencies. Each Realm access opens the default instance
 * inside use, so the instance is closed when that block ends and no managed object outlives it.
 */
class ChatMessageRepository(
    private val endpoints: PatientEndpoints,
    private val countersInteractor: CountersInteractor
) : ChatRepository {

    /**
     * The FileModel passed in is sent as is, with no upload step. Unlike the other send methods,
     * this one emits the server message id rather than roomId.
     */
    override fun sendFileMessage(roomId: Long, file: FileModel): Flowable<Long> {
        // The request is made on subscription, and this message is not stored locally
        // before sending.
        return Flowable.defer { sendMessageToServer(endpoints, buildLocalMessage(roomId, files = listOf(file))) }
            .map { message -> message.id }
            .adapt()
    }

    /**
     * The message is stored with id -2 before the request so it can be shown while sending. After
     * a successful send the server copy is written back; after a failure only the room is
     * refreshed, because sendMessageToServer has already marked the row failed.
     */
    override fun sendTextMessage(roomId: Long, text: String): Flowable<Long> {
        //create message
        return Flowable.fromCallable {
            val message = buildLocalMessage(roomId, text)
            Realm.getDefaultInstance().use { realm ->
                realm.executeTransaction {
                    // buildLocalMessage leaves index at Long.MIN_VALUE, so the index of the stored
                    // row is copied back onto the unmanaged message; sendMessageToServer later
                    // gives that index to the server copy.
                    message.index = realm.copyOrUpdate(message).index
                }
            }
            message
        }
            .flatMap { message -> sendMessageToServer(endpoints, message) }
            .doOnNext { message ->
                Realm.getDefaultInstance().use { realm ->
                    realm.executeTransaction {
                        // The server copy already carries the local index and roomId, which
                        // sendMessageToServer set on it.
                        realm.copyOrUpdate(message)
                        RoomUpdater.update(realm, message.roomId)
                    }
                }
            }
            .doOnError {
                // doOnError does not swallow the error, so subscribers still receive it after the
                // room refresh.
                Realm.getDefaultInstance().use { realm ->
                    realm.executeTransaction {
                        RoomUpdater.update(realm, roomId)
                    }
                }
            }
            .map { roomId }
            .adapt()
    }

    /**
     * Emits roomId once the files are uploaded and the message is sent; the shared steps live in
     * uploadAndSendFiles.
     */
    override fun sendFiles(roomId: Long, files: List<File>): Flowable<Long> {
        return uploadAndSendFiles(endpoints, roomId, files)
            .map { roomId }
            .adapt()
    }

    /**
     * Emits the room id that comes back from createRoomOnServer, which can differ from the roomId
     * passed in when the server assigns a new one.
     */
    override fun sendFileMessageWithRoom(roomId: Long, file: FileModel): Flowable<Long> {
        return createRoomMessageFlow(roomId, files = listOf(file))
            .flatMap { (room, message) -> createRoomOnServer(endpoints, room, message) }
            .doOnNext { room ->
                Realm.getDefaultInstance().use { realm ->
                    realm.executeTransaction {
                        realm.copyOrUpdate(room)
                        RoomUpdater.update(realm, room.id)
                    }
                }
            }
            .map { room -> room.id }
            .adapt()
    }

    /**
     * The List<File> emitted by prepareFiles goes through the same upload-and-send path as
     * sendFiles.
     */
    override fun sendFilesFromUri(roomId: Long, targetDir: File, fileUri: Uri, contentResolver: ContentResolver): Flowable<Long> {
        return prepareFiles(targetDir, fileUri, contentResolver)
            .flatMap { files -> uploadAndSendFiles(endpoints, roomId, files) }
            .map { roomId }
            .adapt()
    }

    /**
     * A single id is wrapped in a list so it takes the same path as a batch.
     */
    override fun markMessageRead(message: Long, roomId: Long): Flowable<Unit> {
        return markMessagesRead(listOf(message), roomId)
    }

    /**
     * An empty list emits nothing and only completes, so no request is made and the Flowable ends
     * without a value. A non-empty list is zipped with the server response so the ids are still at
     * hand next to totalCount.
     */
    private fun markMessagesRead(messages: List<Long>, roomId: Long): Flowable<Unit> {
        return Flowable.create<List<Long>>({ emitter ->
            if (messages.isNotEmpty())
                emitter.onNext(messages)

            emitter.onComplete()
        }, BackpressureStrategy.BUFFER)
            .debounce(1, TimeUnit.SECONDS)
            .flatMap { ids ->
                Flowable.zip(Flowable.just(ids), endpoints.markMessagesRead(roomId, ids).toFlowable()) { list: List<Long>, response: MarkMessagesReadResponseModel -> list to response }
            }
            .doOnNext { rs ->
                val (messageIds, data) = rs
                // One transaction flags the rows, recomputes the room's unread count and pushes
                // the server total to countersInteractor.
                Realm.getDefaultInstance().use { realm ->
                    realm.executeTransaction {
                        // For ids [5, 7], every row returned for each id is set read and
                        // RoomUpdater runs once per id, so it runs twice here.
                        messageIds.forEach { id ->
                            ChatMessageModel.findAllById(realm, id)
                                .forEach { if (it != null && !it.isRead) { it.isRead = true } }
                            RoomUpdater.update(realm, roomId)
                        }

                        ChatRoomModel.findById(realm, roomId)?.let {
                            // Counting the unread rows again, rather than subtracting, keeps the
                            // value right even when some ids were already read or appear twice.
                            it.unreadCount = ChatMessageModel.findAllUnread(realm, roomId).size
                        }

                        // The total comes from the server response, not from the local cache.
                        countersInteractor.setTotalUnread(data.totalCount)
                    }
                }
            }
            .map { }
            .adapt()
    }

    /**
     * The typing response body is dropped and mapped to Unit.
     */
    override fun iAmTyping(roomId: Long): Flowable<Unit> {
        return endpoints.iAmTyping(roomId).toFlowable().map { }.adapt()
    }

    /**
     * Resends a message already cached under messageHash. The row is set back to id -2 with a
     * fresh creationTime and an index one below what getFirstIndex returns for the room and id -2.
     * It is then posted like a new message.
     */
    override fun sendMessageByHash(roomId: Long, messageHash: String): Flowable<Long> {
        return Flowable.fromCallable {
            val message = Realm.getDefaultInstance().use { realm ->
                var copy: ChatMessageModel? = null
                realm.executeTransaction {
                    val cached = ChatMessageModel.findByHash(realm, messageHash)
                    if (cached != null) {
                        // -2 marks a message that is being sent
                        cached.index = ChatMessageModel.getFirstIndex(realm, cached.roomId, -2L) - 1L
                        cached.id = -2L
                        cached.creationTime = Date().time
                        // A detached copy is taken because the Realm closes when use ends, and the
                        // copy is used later in sendMessageToServer.
                        copy = realm.copyFromRealm(cached)
                    }
                }
                copy
            }
            // When no row has this hash, the callable throws an ApiException with the default
            // error text. doOnError then still refreshes roomId.
            message ?: throw ApiException(ErrorTexts.get(ErrorCodes.DEFAULT))
        }
            .flatMap { message -> sendMessageToServer(endpoints, message) }
            .doOnNext { message ->
                Realm.getDefaultInstance().use { realm ->
                    realm.executeTransaction {
                        realm.copyOrUpdate(message)
                        RoomUpdater.update(realm, message.roomId)
                    }
                }
            }
            .doOnError {
                Realm.getDefaultInstance().use { realm ->
                    realm.executeTransaction {
                        RoomUpdater.update(realm, roomId)
                    }
                }
            }
            .map { roomId }
            .adapt()
    }

    /**
     * Like sendMessageByHash, but the reused message gets exactly the index getFirstIndex returns,
     * with no minus one. It is sent through createChatRoom, and the emitted value is the server's
     * room id.
     */
    override fun createRoomWithMessage(roomId: Long, messageHash: String): Flowable<Long> {
        return Flowable.fromCallable {
            val realm = Realm.getDefaultInstance()
            var message: ChatMessageModel? = null
            // Both the message and the room are detached with copyFromRealm before use closes the
            // instance.
            val room = realm.use {
                realm.executeTransaction {
                    val cached = ChatMessageModel.findByHash(realm, messageHash)
                    if (cached != null) {
                        cached.index = ChatMessageModel.getFirstIndex(realm, cached.roomId, -2L)
                        cached.id = -2L
                        cached.creationTime = Date().time
                        message = realm.copyFromRealm(cached)
                    }
                }
                realm.copyFromRealm(ChatRoomModel.findById(realm, roomId))
            }
            val sentMessage = message
            // Without both a cached message and a cached room there is nothing to send, so the
            // Flowable errors.
            if (sentMessage == null || room == null) {
                throw ApiException(ErrorTexts.get(ErrorCodes.DEFAULT))
            }
            room to sentMessage
        }
            .flatMap { pair -> createRoomOnServer(endpoints, pair.first, pair.second) }
            .doOnNext { room ->
                Realm.getDefaultInstance().use { realm ->
                    realm.executeTransaction {
                        realm.copyOrUpdate(room)
                        RoomUpdater.update(realm, room.id)
                    }
                }
            }
            .map { room -> room.id }
            .adapt()
    }

    /**
     * Stores a new local message and returns it together with a detached copy of the cached room.
     * If the room is not cached, the callable throws, and the Flowable delivers that as an error.
     */
    private fun createRoomMessageFlow(roomId: Long, text: String? = null, files: List<FileModel>? = null): Flowable<Pair<ChatRoomModel, ChatMessageModel>> {
        return Flowable.fromCallable {
            val realm = Realm.getDefaultInstance()
            val newMessage = buildLocalMessage(roomId, text, files)
            val room = realm.use {
                realm.executeTransaction {
                    newMessage.index = realm.copyOrUpdate(newMessage).index
                }
                realm.copyFromRealm(ChatRoomModel.findById(realm, roomId))!!
            }
            room to newMessage
        }
    }

    /**
     * Text counterpart of sendFileMessageWithRoom; the stored room is refreshed with RoomUpdater
     * after the server's room is written.
     */
    override fun sendTextMessageWithRoom(roomId: Long, text: String): Flowable<Long> {
        return createRoomMessageFlow(roomId, text)
            .flatMap { (room, message) -> createRoomOnServer(endpoints, room, message) }
            .doOnNext { room ->
                Realm.getDefaultInstance().use { realm ->
                    realm.executeTransaction {
                        realm.copyOrUpdate(room)
                        RoomUpdater.update(realm, room.id)
                    }
                }
            }
            .map { room -> room.id }
            .adapt()
    }

    /**
     * Order matters here. The local files are deleted only after uploadFiles emits, so a failed
     * upload leaves them on disk and stores no message. The uploaded FileModels become a new
     * message that is stored and then sent. The result is not adapted here; the public callers
     * adapt it.
     */
    private fun uploadAndSendFiles(endpoints: PatientEndpoints, roomId: Long, files: List<File>): Flowable<Unit> {
        return uploadFiles(endpoints, FileUploadTarget.CHAT_MESSAGE, files)
            .doOnNext { files.forEach { file -> file.delete() } }
            .map { uploaded ->
                val message = buildLocalMessage(roomId, files = uploaded)
                Realm.getDefaultInstance().use { realm ->
                    realm.executeTransaction {
                        // Same index copy-back as in sendTextMessage, so the server copy keeps the
                        // stored position.
                        message.index = realm.copyOrUpdate(message).index
                    }
                }
                message
            }
            .flatMap { message -> sendMessageToServer(endpoints, message) }
            .doOnNext { message ->
                Realm.getDefaultInstance().use { realm ->
                    realm.executeTransaction {
                        realm.copyOrUpdate(message)
                        RoomUpdater.update(realm, message.roomId)
                    }
                }
            }
            .doOnError {
                Realm.getDefaultInstance().use { realm ->
                    realm.executeTransaction {
                        RoomUpdater.update(realm, roomId)
                    }
                }
            }
            .map { }
    }

    /**
     * execute() runs the request synchronously when this method is called, not when the result is
     * subscribed. The returned Flowable is therefore already finished: either just the server
     * message or an error. Every throwable, including network failures, passes through
     * markMessageFailed before it is returned as Flowable.error.
     */
    private fun sendMessageToServer(endpoints: PatientEndpoints, message: ChatMessageModel): Flowable<ChatMessageModel> {
        try {
            val response = endpoints.newChatMessage(message.roomId, message.hash, message.text, message.files?.map { it.id }).execute()
            val code = response.code()
            // A response of 201 passes this check; 404 or 500 takes the error path.
            if (code !in 200 until 300) {
                // The try expression yields the exception to throw. If the error body is missing
                // or cannot be parsed into ErrorResponseModel, ApiException(1500) is used instead.
                // Either exception is then caught by the outer catch below.
                throw try {
                    val body = response.errorBody()?.string()
                    val errorResponse = GsonProvider.gson().fromJson(body, ErrorResponseModel::class.java)
                    ApiException(message = errorResponse.first())
                } catch (e: Throwable) {
                    ApiException(1500)
                }
            }

            // A 2xx response without a body is thrown like any other error, so the
            // message is marked failed in that case too.
            val serverMessageModel = response.body()?.also { it.cacheTransform() }
                ?: throw ApiException(1502)

            // Only creationTime is taken over onto the cached row whose hash matches the server
            // copy.
            Realm.getDefaultInstance().use { realm ->
                realm.executeTransaction {
                    ChatMessageModel.findByHash(realm, serverMessageModel.hash)
                        ?.let { it.creationTime = serverMessageModel.creationTime }
                }
            }

            // The server copy takes the local index and roomId, so the callers' copyOrUpdate keeps
            // the message at its local position in the room the caller used.
            serverMessageModel.index = message.index
            serverMessageModel.roomId = message.roomId

            return Flowable.just(serverMessageModel)
        } catch (e: Throwable) {
            markMessageFailed(message)
            return Flowable.error(e)
        }
    }

    /**
     * Sends the local room's doctor and clinic ids with the message to createChatRoom. The
     * response goes through RoomFetcher, then the local cache is re-pointed to the room that comes
     * back. Example: local room 10 and server room 42. If 42 is already cached, room 10 is
     * archived; otherwise room 10 is given id 42. Either way, all messages of room 10 move to 42.
     */
    private fun createRoomOnServer(endpoints: PatientEndpoints, room: ChatRoomModel, message: ChatMessageModel): Flowable<ChatRoomModel> {
        return endpoints.createChatRoom(room.doctor?.id, room.clinic?.id, message.hash, message.text, message.files?.map { it.id }).toFlowable()
            .flatMap(RoomFetcher(endpoints))
            .map { newRoom ->
                Realm.getDefaultInstance().use { realm ->
                    realm.executeTransaction {
                        // Checked before the id is changed, because renaming room 10 to 42 first
                        // would make this lookup find the room itself.
                        val isNewRoomExists = ChatRoomModel.findById(realm, newRoom.id) != null
                        ChatRoomModel.findById(realm, room.id)?.apply {
                            if (isNewRoomExists) {
                                isArchived = true
                            } else {
                                id = newRoom.id
                            }
                        }

                        ChatMessageModel.findAll(realm, room.id).forEach { it.roomId = newRoom.id }

                        ChatMessageModel.findByHash(realm, message.hash)?.apply {
                            // When lastMessageAt does not parse to a date, the current time is
                            // used.
                            creationTime = DateUtils.parse(newRoom.lastMessageAt)?.time ?: Date().time
                        }

                        // The returned room's last message takes the local index and the new room
                        // id before callers store the room.
                        newRoom.lastMessage?.apply {
                            index = message.index
                            roomId = newRoom.id
                        }
                    }
                }

                newRoom
            }
    }

    /**
     * The upload and the deletion of local files come before any local message is stored. A failed
     * upload therefore leaves nothing in the cache.
     */
    override fun sendFilesWithRoom(roomId: Long, files: List<File>): Flowable<Long> {
        return uploadFiles(endpoints, FileUploadTarget.CHAT_MESSAGE, files)
            .doOnNext { files.forEach { file -> file.delete() } }
            .flatMap { uploaded -> createRoomMessageFlow(roomId, files = uploaded) }
            .flatMap { pair -> createRoomOnServer(endpoints, pair.first, pair.second) }
            .doOnNext { room ->
                Realm.getDefaultInstance().use { realm ->
                    realm.executeTransaction {
                        realm.copyOrUpdate(room)
                        RoomUpdater.update(realm, room.id)
                    }
                }
            }
            .map { room -> room.id }
            .adapt()
    }

    /**
     * zip keeps the prepared files next to the upload result, so they can be deleted once the
     * upload has emitted.
     */
    override fun sendUriFilesWithRoom(roomId: Long, targetDir: File, fileUri: Uri, contentResolver: ContentResolver): Flowable<Long> {
        return prepareFiles(targetDir, fileUri, contentResolver)
            .flatMap { prepared ->
                Flowable.zip(Flowable.just(prepared), uploadFiles(endpoints, FileUploadTarget.CHAT_MESSAGE, prepared)) { files: List<File>, uploads: List<FileModel> -> files to uploads }
            }
            .doOnNext { pair -> pair.first.forEach { file -> file.delete() } }
            .flatMap { pair -> createRoomMessageFlow(roomId, files = pair.second) }
            .flatMap { pair -> createRoomOnServer(endpoints, pair.first, pair.second) }
            .doOnNext { room ->
                Realm.getDefaultInstance().use { realm ->
                    realm.executeTransaction {
                        realm.copyOrUpdate(room)
                        RoomUpdater.update(realm, room.id)
                    }
                }
            }
            .map { room -> room.id }
            .adapt()
    }

    /**
     * With withOffset, the request offset is the number of distinct hashes among the room's cached
     * messages, leaving out ids -1 and -2. Without it, the offset is 0. After caching, unread
     * messages not from me are marked read. defaultIfEmpty(Unit) lets the zip emit even when
     * markMessagesRead completes without a value. The Flowable emits the page size.
     */
    override fun loadMessages(roomId: Long, withOffset: Boolean): Flowable<Int> {
        return Flowable.fromCallable {
            val count = if (withOffset) {
                Realm.getDefaultInstance().use { realm ->
                    realm.where(ChatMessageModel.clazz)
                        .equalTo(ChatMessageModel::roomId.name, roomId)
                        .notEqualTo(ChatMessageModel::id.name, -1L)
                        .notEqualTo(ChatMessageModel::id.name, -2L)
                        .distinct(ChatMessageModel::hash.name)
                        .findAll()
                        .size
                }
            } else 0
            // The count becomes the Long offset passed to getChatMessages.
            count.toLong()
        }
            .flatMap { offset -> endpoints.getChatMessages(roomId, offset).toFlowable() }
            .doOnNext { messages ->
                Realm.getDefaultInstance().use { realm -> realm.executeTransaction {
                    // without offset, cached messages except failed (-1) and sending (-2) ones are replaced
                    val offset = if (!withOffset) {
                        // The page replaces the cached room messages, but failed and sending rows
                        // survive the refresh.
                        realm.where(ChatMessageModel.clazz).equalTo(ChatMessageModel::roomId.name, roomId).notEqualTo(ChatMessageModel::id.name, -1L).notEqualTo(ChatMessageModel::id.name, -2L).findAll().deleteAllFromRealm()
                        0L
                    } else {
                        // With an offset, indices continue after the highest index cached for the
                        // room, so the extra indices of earlier files are skipped too.
                        realm.where(ChatMessageModel.clazz).equalTo(ChatMessageModel::roomId.name, roomId).sort(ChatMessageModel::index.name, Sort.DESCENDING).findFirst()?.index?.plus(1L) ?: 0L
                    }

                    // every file past the first one of a message takes an extra index
                    var bonusOffset = 0
                    messages.forEachIndexed { index, it ->
                        bonusOffset += if (!it.files.isNullOrEmpty()) it.files?.size?.minus(1) ?: 0 else 0

                        // Example with offset 0 and a page of m0 with no files, m1 with 3 files
                        // and m2 with 1 file. m0 gets index 0. For m1, bonusOffset becomes 2
                        // before the index is computed, so m1 gets 1+0+2=3. m2 adds nothing and
                        // gets 2+0+2=4.
                        it.index = index.toLong() + offset + bonusOffset
                        it.roomId = roomId

                        realm.copyOrUpdate(it)
                    }

                    // RoomUpdater runs once after the whole page is stored, inside the same
                    // transaction.
                    RoomUpdater.update(realm, roomId)
                }
            } }
            .flatMap { messages -> Flowable.zip(Flowable.just(messages), markMessagesRead(messages.filter { !it.isRead && !it.isFromMe }.map { it.id }, roomId).defaultIfEmpty(Unit)) { list: List<ChatMessageModel>, _: Unit -> list } }
            .map { it.size }
            .adapt()
    }

    /**
     * Builds an unmanaged message marked as sending, with id -2. index stays at Long.MIN_VALUE
     * until a caller copies back the stored index. A null roomId becomes -1, and an empty or null
     * file list becomes null instead of an empty RealmList. The !! throws if DateUtils.format
     * returns null.
     */
    private fun buildLocalMessage(roomId: Long? = null, text: String? = null, files: List<FileModel>? = null): ChatMessageModel {
        return ChatMessageModel().apply {
            id = -2L
            index = Long.MIN_VALUE
            hash = UUID.randomUUID().toString()
            this.roomId = roomId ?: -1L
            createdAt = DateUtils.format(Date())!!
            isFromMe = true
            isRead = false
            this.text = text
            this.files = if (files.isNullOrEmpty()) null else {
                RealmList<FileModel>().apply { files.forEach { add(it) } }
            }
        }
    }

    /**
     * Looks up the cached row by hash, because the message passed in may be unmanaged. Example: if
     * the room's failed rows have a lowest index of -50, this row gets id -1 and index -51. With
     * no failed rows, it gets one below the fixed base value.
     */
    private fun markMessageFailed(message: ChatMessageModel) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                val cached = ChatMessageModel.findByHash(realm, message.hash)
                // failed messages (-1) are placed below the lowest failed index of the room
                val minIndex = realm.where(ChatMessageModel.clazz)
                    .equalTo(ChatMessageModel::roomId.name, message.roomId)
                    .equalTo(ChatMessageModel::id.name, -1L)
                    .min(ChatMessageModel::index.name) as Long?
                val failedIndex = minIndex ?: -3221225470L
                // If no row has this hash, nothing is changed and the caller still returns the
                // original error.
                if (cached != null) {
                    cached.id = -1L
                    cached.index = failedIndex - 1L
                }
            }
        }
    }
}
