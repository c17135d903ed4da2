/*
 * Fetches the state-services sign-in link from the server. The interface is what callers depend
 * on, and the OAuth-endpoint implementation forwards the request body unchanged.
 */
package esia

import me.ondoc.patient.libs.network.oauth.data.OauthEndpoints
import oauth.EsiaAttachRequest

/** The server's state-services sign-in link. */
interface EsiaRepository {
    suspend fun getEsiaAttachLink(body: EsiaAttachRequest): EsiaAttachLink
}

internal class OauthEsiaRepository(private val endpoints: OauthEndpoints) : EsiaRepository {
    override suspend fun getEsiaAttachLink(body: EsiaAttachRequest): EsiaAttachLink = endpoints.getEsiaAttachLink(body)
}
