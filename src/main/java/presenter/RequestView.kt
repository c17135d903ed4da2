package presenter

import mvp.ViewState

/** A screen that shows a request's run: started, finished or failed, and a dismissal sent on. */
interface RequestView : ViewState {
    fun onRequestStarted()

    fun onRequestFinished()

    fun onRequestFailed(error: Throwable)

    fun sendEmptyEvent()
}
