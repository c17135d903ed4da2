package app.insurance.activeprogram

import analytics.AuthFlowSource
import analytics.ScreenHostEvent
import analytics.sendEvent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import api.ApiErrorCodes
import api.ApiException
import apierrors.certificateDataErrorCode
import auth.flow.LogoutView
import fragments.BaseFragment
import app.clinic.chat.ChatRoomViewModel
import app.clinic.chat.OnChatClicked
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.snackbar.Snackbar
import app.ui.DateFormatter
import app.ui.SnackbarHelper
import app.ui.TimeZoneProvider
import locale.LocaleProvider
import app.chatstate.ChatActionState
import app.chatstate.CustomChatAction
import datevalidation.TimeZoneDateValidator
import di.ClinicSession
import di.ComponentsHolder
import app.android.ext.lazyBooleanArgument
import app.android.ext.hideKeyboard
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.deeplink.DeepLink
import me.ondoc.patient.core.navigation.deeplink.DeepLinkDelegate
import me.ondoc.patient.data.models.base.NetworkResult
import navigation.Navigator
import core.ChatNavigator
import me.ondoc.platform.config.JsonConfig
import app.analytics.ScreenMapper
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import screens.LayoutIds
import screens.ResourceIds
import core.StringRes
import state.ViewState
import app.resources.ThemeRes
import widgets.enableLinks

class InsuranceCertificateConnectFragment : BaseFragment(), InsuranceCertificateView, LogoutView {

    override lateinit var presenter: InsuranceCertificateViewModel

    override val layoutResId: Int = LayoutIds.fragment_insurance_connect_certificate

    override val titleResId: Int = StringRes.title_screen_insurance_certificate_connect

    private val handler: Handler by lazy { Handler() }
    private val infoLabel: TextView by find(ResourceIds.ficc_tv_info)
    val certificateNumberFiled: EditText by find(ResourceIds.ficc_et_certificate_number)
    val connectButton: AppCompatButton by find(ResourceIds.ficc_btn_connect)
    val skipBtn: AppCompatButton by find(ResourceIds.ficc_btn_skip)
    val chatBtn: AppCompatButton by find(ResourceIds.btnChat)
    val chooseDateBtn: AppCompatButton by find(ResourceIds.datePickerBtn)
    val activityMode: Boolean by lazyBooleanArgument("activity_mode", false)
    val needToShowInsuranceBtn: Boolean by lazyBooleanArgument("is_need_to_show_insurance_btn", false)

    private val timeZoneProvider: TimeZoneProvider by inject()
    private val formatProvider: LocaleProvider by inject()
    val config: JsonConfig by inject()
    private val deepLink: DeepLink? by DeepLinkDelegate()
    val viewModel: InsuranceConnectViewModel by inject()
    val insuranceViewModel: ChatRoomViewModel by inject {
        // A CustomCallAction is built only when a dispatch clinic id exists and both the session
        // flag and the is_need_to_show_insurance_btn argument are true. Every other case falls
        // back to NoCustomAction.
        val customChatAction = ClinicSession.current().insuranceDispatchCenterClinicId?.let {
            if (ClinicSession.current().insuranceConnectShowChatButton && needToShowInsuranceBtn) {
                CustomChatAction.CustomAction.CustomCallAction(
                    it,
                    false,
                    ChatActionState.EnabledState(false)
                )
            } else CustomChatAction.NoCustomAction
        } ?: CustomChatAction.NoCustomAction
        parametersOf(customChatAction, ScreenMapper.of(activity), null)
    }
    private val navigator: ChatNavigator by lazy {
        ChatNavigator(requireActivity())
    }

    private val certificate: ViewState by lazy {
        ViewState(
            mapOf("certificate.number" to certificateNumberFiled)
        )
    }


    private fun updateTitle() {
        screenHost?.setTitle(titleResId)
    }

    private fun setupViews() {
        infoLabel.enableLinks()
        // The skip button is shown only when the config flag is set.
        skipBtn.visibility = (config.insuranceConnectShowSkipButton).let {
            if (it) View.VISIBLE else View.GONE
        }
    }

    /**
     * Error hides progress and moves to the next screen just as Success does. Empty and NotFound
     * leave the screen unchanged.
     */
    fun setConnectionResult(result: NetworkResult<Unit>) {
        when (result) {
            is NetworkResult.Success -> {
                progressHost.setProgressVisible(false)
                navigateToNextScreen()
            }
            is NetworkResult.Loading -> progressHost.setProgressVisible(true)
            is NetworkResult.Error -> {
                progressHost.setProgressVisible(false)
                navigateToNextScreen()
            }
            is NetworkResult.Empty, is NetworkResult.NotFound -> Unit
        }
    }

    /**
     * Checks run in a fixed order. The certificate-data code gets its own text. An ApiException
     * without errorMessage shows the first message of each field error. Anything else goes to
     * showError. A null error only updates the progress indicator.
     */
    override fun handleConnectionError(isLoading: Boolean, error: Throwable?) {
        progressHost.setProgressVisible(isLoading)
        val exception = error as? ApiException

        // Для этого кода ошибки показываем отдельный текст
        if (exception?.code == ApiErrorCodes.certificateDataErrorCode()) {
            showMessage(StringRes.check_certificate_data)
            return
        }

        if (exception != null && exception.displayMessage == null) {
            exception.fieldErrors?.forEach { (_, messages) ->
                messages.firstOrNull()?.let { showMessage(message = it) }
            }
            return
        }

        if (error != null) {
            showError(error = error)
        }
    }

    override fun setCertificateNumber(certificateNumber: String) {
        certificateNumberFiled.setText(certificateNumber)
    }

    private fun onSkipClick(view: View) {
        viewModel.skipConnection()
    }

    private fun onConnectClick(view: View) {
        // The typed number is pushed into the delegate first, so connect() uses the current field
        // text.
        submitCertificateNumber()
        presenter.insuranceCertificateConnectDelegate.connect()
    }

    private fun onChooseDateClick(view: View) {
        openDatePicker()
    }

    fun openDatePicker() {
        val datePicker = MaterialDatePicker.Builder.datePicker()
            .setTitleText(StringRes.select_only_date)
            .setSelection(System.currentTimeMillis())
            .setCalendarConstraints(
                CalendarConstraints.Builder()
                    .setValidator(TimeZoneDateValidator(timeZoneProvider.zoneId.id))
                    .build()
            )
            .build()

        datePicker.addOnPositiveButtonClickListener(::onDateSelected)

        datePicker.show(childFragmentManager, null)
    }

    /**
     * The label is formatted in UTC, the zone of the picker's selection, so the shown day
     * matches the picked day.
     */
    private fun onDateSelected(date: Long?) {
        chooseDateBtn.text = DateFormatter.formatDottedDate(
            Date(date!!),
            TimeZone.getTimeZone("UTC"),
            formatProvider.locale()
        )

        presenter.insuranceCertificateConnectDelegate.updateDate(date)
    }

    private fun submitCertificateNumber() {
        presenter.insuranceCertificateConnectDelegate.updateCertificateNumber(
            certificateNumberFiled.text.toString()
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Copies the field into the delegate before state is saved, so the delegate holds what was
        // typed at that moment.
        submitCertificateNumber()
        super.onSaveInstanceState(outState)
    }

    override fun initPresenter() {
        presenter = InsuranceCertificateViewModel(ComponentsHolder.usecases(), ComponentsHolder.actionProcessor())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The layout is inflated with the auth theme, whatever theme the hosting activity uses.
        val inflaterWithTheme = inflater.cloneInContext(
            ContextThemeWrapper(
                activity,
                ThemeRes.Theme_Platform_Auth_New
            ),
        )
        return inflaterWithTheme.inflate(layoutResId, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title is set after a delay as well as in onStart.
        handler.postDelayed(::updateTitle, 128)
        setHasOptionsMenu(true)

        if (arguments?.getBoolean("IS_AUTH_FLOW_KEY") == true) {
            sendEvent(ScreenHostEvent.Reset(AuthFlowSource, null, null))
        }
    }

    override fun onStart() {
        super.onStart()
        screenHost?.setTitle(titleResId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The certificate ViewState maps "certificate.number" to this layout's EditText, so it is
        // cleared together with the view.
        certificate.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        with(viewModel) {
            // Observed with viewLifecycleOwner, so results are delivered only while this view
            // exists.
            result.observe(viewLifecycleOwner, ::setConnectionResult)
            ensureStarted()
        }

        skipBtn.setOnClickListener(::onSkipClick)
        connectButton.setOnClickListener(::onConnectClick)
        chooseDateBtn.setOnClickListener(::onChooseDateClick)

        chatBtn.setOnClickListener(::onChatButtonClick)
        subscribeToViewModel()
    }

    private fun onChatButtonClick(view: View?) {
        ClinicSession.current().insuranceDispatchCenterClinicId?.let {
            insuranceViewModel.dispatch(OnChatClicked(it))
        }
    }

    private fun subscribeToViewModel() {
        // Both collectors run in the view lifecycle scope, so they stop when the view is destroyed
        // and restart with a new view.
        insuranceViewModel
            .observeSideEffects()
            .onEach { effect ->
                when (effect) {
                    is ChatRoomViewModel.Effect.ShowError -> {
                        SnackbarHelper.style(
                            Snackbar.make(
                                chatBtn,
                                effect.cause,
                                Snackbar.LENGTH_SHORT
                            )
                        ).show()
                    }
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // A CustomCallAction both reveals the chat button and opens its target right away. Other
        // actions hide the button.
        insuranceViewModel.state
            .onEach { action ->
                when (action) {
                    is CustomChatAction.CustomAction.CustomChatClickAction,
                    CustomChatAction.NoCustomAction -> {
                        chatBtn.visibility = View.GONE
                    }
                    is CustomChatAction.CustomAction.CustomCallAction -> {
                        chatBtn.visibility = View.VISIBLE
                        navigator.open(action.id)
                    }
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    fun navigateToNextScreen() {
        hideKeyboard()
        // The pending deep link is passed on to Home, so it can still be handled after this flow.
        get<Navigator>().navigate(Navigator.Event.OpenMain(requireActivity(), this, 0, true, false, deepLink))
    }

    /**
     * In activity mode the flow ends at Home. Otherwise this screen is replaced by the certificate
     * view-data screen, which receives the activated program id.
     */
    override fun onInsuranceProgramActivated(programId: Long) {
        sendEvent(ScreenHostEvent.Insurance.Certificate.Finish)
        if (activityMode) {
            navigateToNextScreen()
        } else {
            openFragment(
                InsuranceActivatedProgramDetailsFragment::class.java.name,
                bundleOf("extra::insurance_activated_program_id" to programId)
            )
        }
    }

    fun openFragment(fragmentTag: String, args: Bundle) {
        // Does nothing when the fragment is detached or the activity is finishing, so no
        // transaction is started on a closing activity.
        val activity = activity ?: return
        if (activity.isFinishing) return
        val transaction = (parentFragment?.childFragmentManager ?: activity.supportFragmentManager).beginTransaction()
        val fragment = Fragment.instantiate(activity, fragmentTag, args)
        // The four animations are enter, exit, popEnter and popExit, so going back reverses the
        // fade.
        transaction.setCustomAnimations(
            android.R.anim.fade_in,
            android.R.anim.fade_out,
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
        transaction.replace(ResourceIds.container_fragments, fragment, fragmentTag)
        // A back stack entry is added only when shouldAddToBackStack() allows it. Without one,
        // Back cannot return to this screen.
        if (shouldAddToBackStack()) {
            transaction.addToBackStack(fragmentTag)
        }
        transaction.commit()
    }
}
