/*
 * Ties a presenter's lifecycle to the fragment and implements the view callbacks the presenter
 * drives. onCreate builds the presenter, times that step, binds it and restores its state map,
 * while onSaveInstanceState stores that state again. The presenter starts in onStart, stops in
 * onStop and is destroyed in onDestroy. onDestroyView unbinds it and sets a flag so that
 * onActivityCreated binds it again for the new view. Callbacks show progress through
 * visibilityListener, report events to the injected tracker, and run captcha checks for two
 * providers, returning tokens through the CaptchaMethod callbacks.
 */
package app.authflow

import android.os.Bundle
import androidx.lifecycle.coroutineScope
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction
import com.hcaptcha.sdk.HCaptcha
import et.AnalyticsTracker
import fv0.Logger
import logging.log
import hr0.CaptchaMethod
import hr0.PresenterView
import hr0.ViewState
import auth.flow.LogoutView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mt.StringRes
import org.koin.android.ext.android.inject

/**
 * Support for [PresenterView] Fragments
 */
abstract class PresenterViewFragment : BaseToolbarFragment(), ViewState, LogoutView {

    /**
     * Must be available by the time initPresenter returns, because onCreate binds it right after.
     */
    abstract val presenter: PresenterView<*>

    private val viewModel: AnalyticsTracker by inject()

    abstract fun initPresenter()

    /**
     * True from onDestroyView until the next onActivityCreated rebinds the presenter to the new
     * view.
     */
    private var isUnbound = false

    override fun onDismissed() {
        viewModel.send(AnalyticsTracker.Action.Dismissed)
    }

    override fun showLogoutProgress() {
        // Progress stays visible until showLogoutDone hides it.
        visibilityListener.setProgressVisible(true)
        showToast(StringRes.error_session_closed)
    }

    override fun setLoadingVisible(isVisible: Boolean) {
        visibilityListener.setProgressVisible(isVisible)
    }

    override fun showError(error: String) {
        viewModel.send(AnalyticsTracker.Action.ShowError(error))
    }

    override fun showLogoutDone() {
        visibilityListener.setProgressVisible(false)
        viewModel.send(AnalyticsTracker.Action.LogoutDone(true, null))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // On the first creation onCreate has already bound the presenter, so it binds again here
        // only after the view was destroyed, avoiding a double bind.
        if (isUnbound) {
            presenter.bind(this)
            isUnbound = false
        }
        // Passes true only on a fresh start, not when restoring from saved state.
        presenter.viewIsReady(savedInstanceState == null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val startTime = System.currentTimeMillis()
        initPresenter()
        // Wall-clock milliseconds spent in initPresenter; for example, a start at 1000 and an end
        // at 1012 gives 12 ms.
        val initializationTime = System.currentTimeMillis() - startTime
        if (logEnabled) {
            Logger.log(loggerTag, "Presenter initialized in ${initializationTime}ms")
        }

        presenter.bind(this)
        // Yields null when the key is absent or the value is not a Map, so on a first launch
        // restoreState receives null.
        val presenterState = savedInstanceState?.getSerializable(PRESENTER_STATE_OUT_STATE) as? Map<String, Any?>
        presenter.restoreState(presenterState)
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        presenter.unbind()
        isUnbound = true
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(PRESENTER_STATE_OUT_STATE, presenter.getState())
    }

    override fun onStart() {
        super.onStart()
        presenter.start()
    }

    override fun onStop() {
        // Stops before super, mirroring onStart, where the presenter starts after super.
        presenter.stop()
        super.onStop()
    }

    override fun startCaptcha(captchaMethod: CaptchaMethod) {
        // Progress is shown before either provider runs.
        visibilityListener.setProgressVisible(true)
        when (captchaMethod) {
            is CaptchaMethod.HCaptcha -> {
                val hCaptcha = HCaptcha.r(requireActivity())
                hCaptcha
                    .v(captchaMethod.sitekey)
                    .c { token ->
                        visibilityListener.setProgressVisible(false)
                        captchaMethod.onSuccess(token)
                    }
                    .b { error ->
                        visibilityListener.setProgressVisible(false)
                        showToast(message = error.message)
                    }
            }
            is CaptchaMethod.ReCaptcha -> {
                passRecaptcha(captchaMethod)
            }
        }
    }

    fun passRecaptcha(captchaMethod: CaptchaMethod.ReCaptcha) {
        // Runs off the main thread within the view lifecycle scope, so the work is cancelled when
        // the view is destroyed.
        viewLifecycleOwner.lifecycle.coroutineScope.launch(Dispatchers.IO) {
            val application = requireActivity().application
            val recaptchaTask = Recaptcha.getClient(
                application,
                captchaMethod.sitekey
            )

            // Folds a client-creation failure and an execute failure, including a thrown
            // exception, into a single Result of String.
            val responseToken = recaptchaTask.fold(
                onSuccess = { recaptchaClient ->
                    try {
                        recaptchaClient.execute(RecaptchaAction.custom(captchaMethod.action))
                    } catch (e: Throwable) {
                        Result.failure<String>(e)
                    }
                },
                onFailure = {
                    Result.failure<String>(it)
                }
            )

            // Returns to the main thread before touching visibilityListener and the captchaMethod
            // callbacks; progress is hidden on both outcomes.
            withContext(Dispatchers.Main) {
                responseToken.fold(
                    onSuccess = { token ->
                        visibilityListener.setProgressVisible(false)
                        captchaMethod.onSuccess(token)
                    },
                    onFailure = { error ->
                        visibilityListener.setProgressVisible(false)
                        captchaMethod.onError(error)
                    }
                )
            }
        }
    }

    companion object {
        private const val PRESENTER_STATE_OUT_STATE = "PRESENTER_STATE_OUT_STATE"
    }
}
