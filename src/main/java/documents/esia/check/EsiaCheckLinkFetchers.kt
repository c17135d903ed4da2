/*
 * Supplies the two ESIA link fetchers and registers them in Koin under type qualifiers named after
 * the check modes. Both extend FetchEsiaAuthLinkBaseUseCase and supply only postEsiaAuthLink. The
 * account fetcher sends the request to the repository, and the event fetcher asks the events
 * endpoints for the event's verification link. A caller picks a fetcher by the mode's class and
 * passes the Event mode as a parameter.
 */
package documents.esia.check

import buildconfig.AppBuildConfig
import domain.esia.FetchEsiaAuthLink
import domain.esia.FetchEsiaAuthLinkBaseUseCase
import esia.EsiaRepository
import locale.LocaleProvider
import me.ondoc.patient.libs.network.events.endpoints.data.EventsEndpoints
import me.ondoc.platform.config.JsonConfig
import oauth.EsiaAttachLink
import oauth.EsiaAttachRequest
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

/** The account's check: the state-services attach link. */
internal class FetchAccountEsiaAuthLink(
    private val esiaRepository: EsiaRepository,
    appBuildConfig: AppBuildConfig,
    jsonConfig: JsonConfig,
    localeProvider: LocaleProvider,
) : FetchEsiaAuthLinkBaseUseCase(appBuildConfig, jsonConfig, localeProvider) {
    override suspend fun postEsiaAuthLink(body: EsiaAttachRequest): EsiaAttachLink = esiaRepository.getEsiaAttachLink(body)
}

/** An event's check: the event's own verification link. */
internal class FetchEventEsiaAuthLink(
    private val mode: EsiaCheckMode.Event,
    private val endpoints: EventsEndpoints,
    appBuildConfig: AppBuildConfig,
    jsonConfig: JsonConfig,
    localeProvider: LocaleProvider,
) : FetchEsiaAuthLinkBaseUseCase(appBuildConfig, jsonConfig, localeProvider) {
    /**
     * Only the request's url is sent, converted to the network model, and only the url of the
     * response is kept in a new EsiaAttachLink.
     */
    override suspend fun postEsiaAuthLink(body: EsiaAttachRequest): EsiaAttachLink =
        EsiaAttachLink(endpoints.getEsiaEventVerifyLink(mode.eventId, esia.models.EsiaAttachRequest(body.url)).url)
}

/** The link fetchers `esiaCheckModule` looks up by the check mode's type (the mode is its parameter). */
val esiaCheckLinkFetchersModule: Module = module {
    // Takes no parameters; the four get() calls resolve the repository, build config, JSON config
    // and locale provider.
    factory<FetchEsiaAuthLink>(TypeQualifier(EsiaCheckMode.Account::class)) {
        FetchAccountEsiaAuthLink(get(), get(), get(), get())
    }
    // The first parameter is destructured as an EsiaCheckMode.Event, so resolving this fetcher
    // without that parameter fails.
    factory<FetchEsiaAuthLink>(TypeQualifier(EsiaCheckMode.Event::class)) { (mode: EsiaCheckMode.Event) ->
        FetchEventEsiaAuthLink(mode, get(), get(), get(), get())
    }
}
