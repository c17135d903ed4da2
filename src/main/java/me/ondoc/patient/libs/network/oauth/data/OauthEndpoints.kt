/*
 * A single Retrofit POST that sends an EsiaAttachRequest body and parses the reply as an
 * EsiaAttachLink.
 */
package me.ondoc.patient.libs.network.oauth.data

import retrofit2.http.Body
import retrofit2.http.POST

import oauth.EsiaAttachRequest
import oauth.EsiaAttachLink

internal interface OauthEndpoints {
    @POST("api/v2/oauth/esia/attach")
    suspend fun getEsiaAttachLink(
        @Body body: EsiaAttachRequest
    ): EsiaAttachLink

}
