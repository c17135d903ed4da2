/*
 * Requests an Esia attach or disconnect link from the patient endpoints and has the view open the
 * returned URL. Two redirect URLs are built once at construction; attachEsia and disconnectEsia
 * each send one of them and run the request through RequestHelper with this presenter as
 * subscriber. onNext stores the link, onComplete opens it and onError passes failures to the view.
 */
package settings

import android.net.Uri
import esia.EsiaAttachLink
import actions.ActionProcessor
import domain.FlowableAdapter
import presentation.BasePresenter
import mvp.RequestHelper
import core.LocaleProvider
import components.ComponentsHolder
import buildconfig.AppBuildConfig

class EsiaLinkPresenter<View : EsiaLinkView>(
    processor: ActionProcessor,
    localeProvider: LocaleProvider,
    private val appBuildConfig: AppBuildConfig
) : BasePresenter<View, EsiaAttachLink>(processor), EsiaLinkContract<View> {

    private val endpoints = ComponentsHolder.patientEndpoints

    /**
     * The whole base URL becomes the encoded path. With a base ending in a slash and an English
     * locale, this yields base + "esia-mobile-redirect?lng=en". The language is read once, so
     * later locale changes are not reflected.
     */
    private val attachRedirectUrl = Uri.Builder().encodedPath(getBaseUrl())
        .appendPath(ESIA_REDIRECT_SCREEN)
        .appendQueryParameter(LANG_PARAM_NAME, localeProvider.locale.language)
        .build().toString()

    private val authSuccessUrl = Uri.Builder().encodedPath(getBaseUrl())
        .appendPath(ESIA_AUTH_SUCCESS_SCREEN)
        .appendQueryParameter(LANG_PARAM_NAME, localeProvider.locale.language)
        .build().toString()

    /**
     * Holds the link from the latest onNext until onComplete reads it.
     */
    private var resultUrl: String? = null

    override fun onError(error: Throwable) {
        view?.showError(error)
    }

    override fun resubscribe() {
        subscribe(source, this)
    }

    fun attachEsia() {
        val observable = endpoints.getEsiaAttachLink(attachRedirectUrl).toFlowable()

        RequestHelper.execute(this, FlowableAdapter.adapt(observable), this)
    }

    fun disconnectEsia() {
        val observable = endpoints.getEsiaDisconnectLink(authSuccessUrl).toFlowable()

        RequestHelper.execute(this, FlowableAdapter.adapt(observable), this)
    }

    override fun onNext(result: EsiaAttachLink) {
        resultUrl = result.url
    }

    override fun onComplete() {
        super.onComplete()
        // An empty link is ignored rather than opened.
        resultUrl?.let { if (it.isNotEmpty()) view?.openUrl(it) }
    }

    // Debug builds point to the test panel instead of the configured patient panel
    fun getBaseUrl() =
        if (appBuildConfig.isDebug()) {
            "https://stage-1.devhost.example/"
        } else {
            jsonConfig.patientPanelUrl
        }

    companion object {
        private const val ESIA_REDIRECT_SCREEN = "esia-mobile-redirect"
        private const val ESIA_AUTH_SUCCESS_SCREEN = "esia-auth-success"
        private const val LANG_PARAM_NAME = "lng"
    }
}
