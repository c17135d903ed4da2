/*
 * Screen where the user enters an access code to attach their account to a clinic or company, or
 * skips the step. When a view is created it builds an error handler for the code field, watches
 * the view model's errors and code-request flag, then calls start. The connect button passes the
 * typed code to presenter.connectDelegate, and the overridden callbacks below drive the progress
 * indicator, errors and exit. Success and skip both close the screen and then send the same
 * Navigate event carrying the deep link.
 */
package me.ondoc.patient.ui.screens.patient.confirmation

import app.analytics.PreviousScreen
import analytics.ScreenEvent
import app.analytics.ScreenMapper
import analytics.ScreenSource
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import components.ClinicSession
import components.ComponentsHolder
import presenters.PrimaryFilterView as ExaminationDetailsPresenter
import fragments.BaseFragment
import me.ondoc.patient.core.navigation.deeplink.DeepLinkDelegate
import app.android.ext.closeScreen
import network.ApiException
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import presenters.PrimaryFilterEvent
import registration.R
import resources.ResourceProvider
import routing.AnalyticsTracker
import strings.R as StringR
import tracking.Analytics
import user.UserIdProvider
import viewbinding.bindView
import viewmodels.ClinicAttachViewModel
import views.ErrorHandler
import views.ViewState

class ClinicAttachFragment : BaseFragment(), ViewState, ExaminationDetailsPresenter {

    /**
     * Assigned only in createPresenter; reading it earlier, such as from a connect click, throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var presenter: PrimaryFilterEvent

    private val viewModel by viewModel<ClinicAttachViewModel>()
    private val router by inject<AnalyticsTracker>()
    /**
     * Built in onViewCreated for each new view, so it always refers to the current code input. The
     * "code" key sends errors for that field to the code input.
     */
    private lateinit var errorHandler: ErrorHandler

    /**
     * Sent unchanged, with direct = false, in the Navigate event after both skip and success.
     */
    private val deepLink by DeepLinkDelegate()

    val codeEditView: EditText by bindView(R.id.frcc_et_code)
    val connectButton: Button by bindView(R.id.frcc_btn_connect)
    private val skipButton: Button by bindView(R.id.frcc_btn_skip)
    private val description: TextView by bindView(R.id.fcc_tv_destination)

    override val layoutResId = R.layout.fragment_registration_clinic_connect

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent in onCreate, so it fires once per fragment instance. The Analytics.track call in
        // onViewCreated fires again each time the view is recreated.
        ScreenMapper.map(
            ScreenEvent.Opened(
                previousScreen = PreviousScreen.ClinicConnect,
                source = ScreenSource.Default,
                id = null
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the handler above: clears the state it holds for the view that is being
        // destroyed.
        errorHandler.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        errorHandler = ErrorHandler(mapOf("code" to codeEditView))

        Analytics.track("Attachment to the clinic screen view")

        viewModel.run {
            // Tied to viewLifecycleOwner so updates stop once the view is destroyed and are never
            // delivered to stale views.
            errors.observe(viewLifecycleOwner, Observer(::setError))
            codeRequestEnabled.observe(viewLifecycleOwner, Observer(::requestCodeWidget))
            start()
        }

        connectButton.setOnClickListener {
            // The text is read at click time and passed as is, so an empty field is sent as an
            // empty string; no check happens here.
            presenter.connectDelegate.connect(
                code = codeEditView.text.toString()
            )
        }

        skipButton.setOnClickListener {
            Analytics.track("User profile enter later click")

            closeScreen()
            router.track(AnalyticsTracker.Event.Navigate(direct = false, deepLink))
        }
    }

    fun requestCodeWidget(isCodeRequestEnabled: Boolean) {
        // With false, the description is chosen by the session flag: company wording if it is set,
        // clinic wording otherwise. With true, the text switches to activate_app and the
        // activation screen opens.
        when {
            (isCodeRequestEnabled != true) -> {
                if (ClinicSession.current().isShowCompanyInsteadOfClinic) {
                    description.setText(StringR.string.company_access_code_description)
                } else {
                    description.setText(StringR.string.clinic_access_code_description)
                }
            }
            else -> {
                description.setText(StringR.string.activate_app)
                openActivationScreen()
            }
        }
    }

    /**
     * Shown as a general message rather than through errorHandler, so these errors are not
     * attached to the code field.
     */
    private fun setError(message: String) {
        showMessage(message)
    }

    override fun onClinicAttached() {
        // Loading is cleared before the screen closes, in the same close-then-navigate order as
        // skip.
        progress.setLoading(false)
        Analytics.track("Attachment to the clinic success")
        closeScreen()
        router.track(AnalyticsTracker.Event.Navigate(direct = false, deepLink))
    }

    override fun openActivationScreen() {
        openScreen(ClinicAttachSuccessFragment::class.java.name)
    }

    override fun showLoading() {
        progress.setLoading(true)
    }

    override fun showError(error: Throwable) {
        progress.setLoading(false)
        // Every error goes to errorHandler first. Only an ApiException with a non-null
        // displayMessage is also shown as a message.
        errorHandler.handle(error)
        (error as? ApiException)?.displayMessage?.let { message ->
            show(message = message)
        }
    }

    override fun requestCode() {
        viewModel.load()
    }

    override fun createPresenter() {
        // Shares viewModel.viewModelScope, so the presenter's coroutines outlive view recreation
        // but are cancelled when the view model is cleared.
        presenter = PrimaryFilterEvent(
            get<UserIdProvider>(),
            ComponentsHolder.clinicInteractor(),
            viewModel.viewModelScope,
            get<ResourceProvider>(),
            ComponentsHolder.profileInteractor()
        )
    }

    /**
     * This and the two callbacks below are required by the interface, but this screen displays no
     * profile data.
     */
    override fun showAvatar(avatarUri: String?, sex: Int?) {
        /* nothing to do */
    }

    override fun showFullName(firstName: String?, lastName: String?, patronymic: String?) {
        /* nothing to do */
    }

    override fun showBirthDate(date: Long?) {
        /* nothing to do */
    }
}
