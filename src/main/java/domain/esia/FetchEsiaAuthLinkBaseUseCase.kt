/*
 * Builds the ESIA mobile redirect URL with the current locale's language and passes it to
 * postEsiaAuthLink, which subclasses supply. The EsiaAttachLink it returns becomes the Result
 * produced by resultOf.
 */
package domain.esia

import android.net.Uri
import fi0.UseCase
import fk0.EsiaAttachLink
import fk0.EsiaAttachRequest
import me.ondoc.platform.config.JsonConfig
import mt.LocaleProvider
import zg0.AppBuildConfig

internal abstract class FetchEsiaAuthLinkBaseUseCase(
    private val appBuildConfig: AppBuildConfig,
    private val jsonConfig: JsonConfig,
    private val localeProvider: LocaleProvider,
) : UseCase(), FetchEsiaAuthLink {

    override suspend fun invoke(): Result<EsiaAttachLink> = resultOf {
        // The whole host goes in as an encoded path, and appendPath adds a slash only when one is
        // missing, so language "en" yields host + "esia-mobile-redirect?lng=en".
        val url = Uri.Builder()
            .encodedPath(baseUrl)
            .appendPath("esia-mobile-redirect")
            .appendQueryParameter("lng", localeProvider.locale().language)
            .build()
            .toString()

        val request = EsiaAttachRequest(
            url = url
        )

        postEsiaAuthLink(request)
    }

    abstract suspend fun postEsiaAuthLink(body: EsiaAttachRequest): EsiaAttachLink

    private val baseUrl: String
        get() {
            // Debug builds use the fixed dev host; all other builds use the configured panel URL.
            val host = if (appBuildConfig.isDebug()) {
                "https://dev-panel.example/"
            } else {
                jsonConfig.patientPanelUrl
            }
            return host
        }
}
