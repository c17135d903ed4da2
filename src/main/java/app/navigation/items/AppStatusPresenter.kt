/*
 * Asks the backend once for the app status and tells the view when the app is incompatible,
 * deprecated or disabled. viewIsReady starts the request only on first start and stores its id.
 * Results arrive in onNext, and errors reset the id.
 */
package app.navigation.items

import auth.AuthUsecases
import me.ondoc.data.models.response.AppStatusResponseModel
import presentation.BasePresenter
import mvp.execute
import network.ApiException
import processing.ActionProcessor

class AppStatusPresenter<View : AppStatusView>(
    private val usecases: AuthUsecases,
    processor: ActionProcessor,
) : BasePresenter<View, AppStatusResponseModel>(processor),
    AppStatusContract<View> {

    override fun handleError(error: Throwable) {
        setRequestId(-1)

        // Only an ApiException with code 418 is reported, as incompatibility; any other error is
        // dropped after the id reset.
        if (error is ApiException && error.code == 418) {
            view?.onAppIncompatible()
        }
    }

    override fun load() {
        subscribe(createSource(), this)
    }

    override fun onNext(result: AppStatusResponseModel) {
        // Status strings are compared exactly, so any other value, such as "ok", triggers no
        // callback.
        if (result.status == "incompatible") view?.onAppIncompatible()
        if (result.status == "deprecated") view?.onAppDeprecated()
        if (result.status == "disabled") view?.onAppDisabled()
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        if (isFirstStart) {
            setRequestId(execute(usecases.getAppStatus(), this))
        }
    }
}
