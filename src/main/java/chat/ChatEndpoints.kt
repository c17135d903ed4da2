package chat

import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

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
}
