/*
 * Fetches the state-services sign-in link and opens it. requestAuthLink shows loading and
 * subscribes to a blocking run of the suspend use case. onNext opens the link, and loading is
 * hidden on completion or on error.
 */
package esia

import buildconfig.AppBuildConfig
import di.inject
import domain.esia.FetchEsiaAuthLinkBaseUseCase
import io.reactivex.Flowable
import kotlinx.coroutines.runBlocking
import locale.LocaleProvider
import oauth.EsiaAttachRequest
import presentation.BasePresenter
import processing.ActionProcessor

/** Gets the state-services sign-in page from the server and opens it. */
class EsiaAuthLinkDelegate<View>(
    private val esiaRepository: EsiaRepository,
    localeProvider: LocaleProvider,
    appBuildConfig: AppBuildConfig,
    processor: ActionProcessor,
) : BasePresenter<View, EsiaAttachLink>(processor) {

    /**
     * The subclass supplies only the posting, through the repository; the second constructor
     * argument comes from the injector.
     */
    private val fetchLink = object : FetchEsiaAuthLinkBaseUseCase(appBuildConfig, inject().get(), localeProvider) {
        override suspend fun postEsiaAuthLink(body: EsiaAttachRequest): EsiaAttachLink = esiaRepository.getEsiaAttachLink(body)
    }

    private val esiaView: EsiaAuthView? get() = view as? EsiaAuthView

    fun requestAuthLink() {
        esiaView?.showLoading(true)
        // runBlocking holds the subscribing thread until the use case ends, and getOrThrow turns a
        // failed Result into a Flowable error that reaches handleError.
        subscribeTo(Flowable.fromCallable { runBlocking { fetchLink() }.getOrThrow() }, this)
    }

    /** An empty link opens nothing. */
    override fun onNext(result: EsiaAttachLink) {
        result.url?.takeIf { it.isNotEmpty() }?.let { esiaView?.openUrl(it) }
    }

    override fun onComplete() {
        esiaView?.showLoading(false)
    }

    override fun handleError(error: Throwable) {
        esiaView?.showLoading(false)
        super.handleError(error)
    }
}
