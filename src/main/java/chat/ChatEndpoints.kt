package chat

import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import me.ondoc.data.models.ChatMessageModel

/** The chat rooms' endpoints of the app's server. */
interface ChatEndpoints {

    /** The patient's chat rooms. */
    @GET("api/v2/chat/rooms")
    suspend fun rooms(): List<ChatRoomSummary>

    /** [status] is the complaint's category; [reason] may be empty. */
    @FormUrlEncoded
    @POST("api/v2/chat/rooms/{roomId}/complaints")
    fun complain(
        @Path("roomId") roomId: Long,
        @Field("status") status: String,
        @Field("reason") reason: String,
    ): Single<Unit>

    /** The room [roomId] with its partner and the patient's choices for it. */
    @GET("api/v2/chat/rooms/{roomId}")
    fun room(@Path("roomId") roomId: Long): Single<ChatRoomDetails>

    /** Whether the patient gets the room's notifications; the answer is the room as stored. */
    @FormUrlEncoded
    @POST("api/v2/chat/rooms/{roomId}/notifications")
    fun setNotifications(@Path("roomId") roomId: Long, @Field("enabled") enabled: Boolean): Single<ChatRoomDetails>

    /** Blocks or unblocks the room; the answer is the room as stored. */
    @FormUrlEncoded
    @POST("api/v2/chat/rooms/{roomId}/block")
    fun setBlocked(@Path("roomId") roomId: Long, @Field("blocked") blocked: Boolean): Single<ChatRoomDetails>

    /** The patient's room with the doctor [doctorId], made when there is none yet. */
    @POST("api/v2/chat/doctors/{doctorId}/room")
    fun doctorRoom(@Path("doctorId") doctorId: Long): Single<ChatRoomDetails>

    /** The patient's room with the clinic [clinicId], made when there is none yet. */
    @POST("api/v2/chat/clinics/{clinicId}/room")
    fun clinicRoom(@Path("clinicId") clinicId: Long): Single<ChatRoomDetails>

    /** Moves the room out of the patient's list. */
    @POST("api/v2/chat/rooms/{roomId}/archive")
    fun archive(@Path("roomId") roomId: Long): Single<Unit>

    /** A page of the room's messages, newest first. */
    @GET("api/v2/chat/rooms/{roomId}/messages")
    fun messages(@Path("roomId") roomId: Long, @Query("offset") offset: Int, @Query("limit") limit: Int): Single<List<ChatMessageModel>>

    /** Sends the patient's message (a [text], an uploaded file [fileId], or both); the answer is the message as stored. */
    @FormUrlEncoded
    @POST("api/v2/chat/rooms/{roomId}/messages")
    fun sendMessage(
        @Path("roomId") roomId: Long,
        @Field("hash") hash: String,
        @Field("text") text: String,
        @Field("fileId") fileId: Long?,
    ): Single<ChatMessageModel>

    /** Marks the room's messages read. */
    @POST("api/v2/chat/rooms/{roomId}/read")
    fun read(@Path("roomId") roomId: Long): Single<Unit>

    /** Tells the room's other side that the patient is typing. */
    @POST("api/v2/chat/rooms/{roomId}/typing")
    fun typing(@Path("roomId") roomId: Long): Single<Unit>
}
