package mvp

import errors.ErrorInterceptor

/** A presenter of a screen that may hand it an [ErrorInterceptor]. */
interface ViewDelegate<View> : PresenterView<View> {
    fun setErrorInterceptor(errorInterceptor: ErrorInterceptor)
}
