/*
 * Retrofit calls for the account's contacts and its sign-in and activation codes. A contact change
 * is a PUT of the new phone or email, then a POST of the code the server sent there, with a resend
 * call for when the code did not arrive. The change calls return the parsed body directly, so a
 * failing status throws. The confirm and resend calls return a Response, so the caller reads the
 * status itself.
 */
package me.ondoc.patient.libs.network.users.data

import me.ondoc.patient.data.models.EditFlowResponseModel
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.PUT

/** The account's contacts: a new phone or email is confirmed with a code the server sends to it. */
interface UsersEndpoints {
    /**
     * The form field "phone" carries the new number. On success the parsed EditFlowResponseModel
     * is returned; any other status throws instead.
     */
    @FormUrlEncoded
    @PUT("api/v2/users/phone")
    suspend fun changePhone(@Field("phone") phone: String): EditFlowResponseModel

    @FormUrlEncoded
    @POST("api/v2/users/phone/confirm")
    suspend fun confirmChangePhone(@Field("code") code: String): Response<EditFlowResponseModel>

    /**
     * No body is sent. The Unit response means only the status code matters.
     */
    @POST("api/v2/users/phone/resend")
    suspend fun resendCodeForNewPhoneVerification(): Response<Unit>

    @FormUrlEncoded
    @PUT("api/v2/users/email")
    suspend fun changeEmail(@Field("email") email: String): EditFlowResponseModel

    @FormUrlEncoded
    @POST("api/v2/users/email/confirm")
    suspend fun confirmChangeEmail(@Field("code") code: String): Response<EditFlowResponseModel>

    @POST("api/v2/users/email/resend")
    suspend fun resendCodeForEmailVerification(): Response<Unit>

    @FormUrlEncoded
    @POST("api/v2/users/login/confirm")
    suspend fun confirmLogin(@Field("code") code: String): Response<Unit>

    @POST("api/v2/users/login/resend")
    suspend fun resendLoginCode(): Response<Unit>

    @FormUrlEncoded
    @POST("api/v2/users/activate")
    suspend fun activateUserByCode(@Field("code") code: String): Response<Unit>

    @POST("api/v2/users/activate/resend")
    suspend fun resendRegistrationCode(): Response<Unit>
}
