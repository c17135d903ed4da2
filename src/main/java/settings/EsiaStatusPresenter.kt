/*
 * Fetches the Esia profile status, shows whether it is connected, and tracks analytics when that
 * state changes. Each viewIsReady calls loadStatus, which runs the request through RequestHelper.
 * onNext keeps the profile, and onComplete derives the connected flag from it.
 */
package settings

import analytics.AnalyticsEvent
import app.analytics.ScreenMapper
import actions.ActionProcessor
import domain.FlowableAdapter
import presentation.BasePresenter
import mvp.RequestHelper
import me.ondoc.data.models.EsiaProfileModel
import components.ComponentsHolder

class EsiaStatusPresenter<View : EsiaStatusView>(
    processor: ActionProcessor
) : BasePresenter<View, EsiaProfileModel>(processor), EsiaStatusContract<View> {

    private val endpoints = ComponentsHolder.patientEndpoints
    private var profile: EsiaProfileModel? = null

    /**
     * Null until the first load completes, so the first result never tracks an event. For example,
     * false followed by true tracks CONNECTED once.
     */
    private var lastConnected: Boolean? = null

    override fun onError(error: Throwable) {
        view?.showError(error)
    }

    override fun resubscribe() {
        subscribe(source, this)
    }

    fun loadStatus() {
        // Cleared first so that a request completing without emitting reports not connected.
        profile = null
        val observable = endpoints.esiaStatus.toFlowable()

        RequestHelper.execute(this, FlowableAdapter.adapt(observable), this)
    }

    override fun onNext(result: EsiaProfileModel) {
        profile = result
    }

    override fun onComplete() {
        super.onComplete()

        val isConnected = profile.isConnected()
        view?.setEsiaConnected(isConnected)

        // Report only actual changes of the connection state
        if (lastConnected == false && isConnected) {
            ScreenMapper.track(AnalyticsEvent.Profile.Settings.EsiaAnalytics.CONNECTED)
        } else if (lastConnected == true && !isConnected) {
            ScreenMapper.track(AnalyticsEvent.Profile.Settings.EsiaAnalytics.DISCONNECTED)
        }

        lastConnected = isConnected
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        loadStatus()
    }
}
