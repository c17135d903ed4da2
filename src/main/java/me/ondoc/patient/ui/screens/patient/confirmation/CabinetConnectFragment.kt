/*
 * Hosts the form where a patient enters last, first and patronymic name, birth date and biological
 * sex to connect to a clinic cabinet. Input can be prefilled by the presenter through fillForm.
 * The connect button trims the text fields, parses the date and hands everything to the
 * presenter's connect delegate. The presenter then calls back into showLoading, showError,
 * setProgressVisible and finishConnect. Separately, the insurance status from SplashViewModel
 * decides whether the next route is insurance connection or the skip destination, and
 * releaseResources resets and refreshes that view model.
 */
package me.ondoc.patient.ui.screens.patient.confirmation

import analytics.Analytics
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import app.authflow.RequestFragment as BaseFragment
import cabinet.CabinetConnectView
import cabinetconnect.CabinetConnectPresenter
import core.ClinicSession
import core.ComponentsHolder
import app.deeplink.DeepLink
import deeplink.DeepLinkDelegate
import dialog.DialogListener
import dialog.MessageDialog
import errors.ValidationException
import fragments.closeScreen
import fragments.invalidateOptionsMenu
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotterknife.bindView
import logging.Logger
import logging.error
import auth.flow.LogoutView
import me.ondoc.data.models.capitalpolis.InsuranceConnectionStatus
import me.ondoc.patient.R
import me.ondoc.patient.legacy.splash.ui.splash.SplashViewModel
import navigation.AnalyticsTracker
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.StringRes
import screenanalytics.CabinetConnectScreen
import app.analytics.PreviousScreen
import screenanalytics.ScreenEvent
import app.analytics.ScreenMapper
import user.UserIdProvider
import usersex.SexDialog
import usersex.SexSelectionListener
import validation.PersonalInfo
import views.addDateMask
import views.setVisibleOrGone
import views.trimmedText

class CabinetConnectFragment : BaseFragment(), CabinetConnectView, LogoutView,
    DialogListener, SexSelectionListener {

    private val lastNameView by bindView<EditText>(R.id.fcn_et_last_name)
    private val firstNameView by bindView<EditText>(R.id.fcn_et_first_name)
    private val patronymicNameView by bindView<EditText>(R.id.fcn_et_patronymic_name)
    private val dateView by bindView<EditText>(R.id.fcn_et_birth_date)
    val buttonConnect by bindView<Button>(R.id.fcn_btn_connect)
    val buttonSkip by bindView<Button>(R.id.fcn_btn_skip)
    val description by bindView<TextView>(R.id.fcc_tv_destination)
    val selectBiologicalSex by bindView<Button>(R.id.fcn_et_biological_sex)
    private val deepLink: DeepLink? by DeepLinkDelegate()

    /**
     * Sex code last chosen or prefilled: 0 is female, 1 is male. It stays null until set, and is
     * sent to connect as is.
     */
    private var selectedSex: Int? = null

    override lateinit var presenter: CabinetConnectPresenter

    /**
     * Created lazily on first use, so the view lookups in createPersonalInfo run only once
     * showError needs field errors.
     */
    private val bindings: PersonalInfo by lazy { createPersonalInfo() }

    override val layoutRes: Int
        get() = R.layout.fragment_cabinet_connect

    override val titleRes: Int
        get() = StringRes.connect_to_clinic

    val splashViewModel: SplashViewModel by viewModel()

    private val screenRouter: AnalyticsTracker by inject()

    private val userIdProvider: UserIdProvider by inject()

    override fun initPresenter() {
        presenter = CabinetConnectPresenter(
            disposable = ComponentsHolder.disposable(),
            userIdProvider = userIdProvider,
            resources = ComponentsHolder.resources(),
            errorDisplayer = ComponentsHolder.errorDisplayer(),
        )
    }

    /**
     * A null gender leaves the current sex selection untouched. The null text values are passed
     * straight to setText.
     */
    override fun fillForm(
        name: String?,
        surname: String?,
        patronymic: String?,
        birthDate: String?,
        gender: Int?,
    ) {
        firstNameView.setText(name)
        patronymicNameView.setText(patronymic)
        lastNameView.setText(surname)
        dateView.setText(birthDate)
        gender?.let { sex ->
            setSex(sex)
        }
    }

    /**
     * The "age" parameter carries the birth date text exactly as typed, for example "05.03.1990",
     * not a computed age. "source" is null when the arguments lack that key.
     */
    override fun sendSuccessAnalytics() {
        val event = "User profile info enter success"
        val params = mapOf(
            "gender" to selectBiologicalSex.text,
            "age" to dateView.text.toString(),
            "source" to arguments?.getString("source")
        )
        Analytics.logEvent(event, params)
    }

    override fun setSubtitle(isNeedToShowSubtitle: Boolean) {
        val subtitle = if (isNeedToShowSubtitle) {
            getString(StringRes.connect_user_info_subtitle)
        } else {
            getString(StringRes.connect_user_info)
        }
        description.text = subtitle
    }

    override fun skipConnection() {
        closeScreen()
        screenRouter.send(
            AnalyticsTracker.Destination.SkipClicked(
                clinicConnected = false,
                deepLink = deepLink,
            )
        )
    }

    /**
     * Receives every insurance status emitted while the view is alive. Only a non-null status
     * whose isConnectionRequired is true leads to insurance connection, and null goes the skip
     * route.
     */
    fun goToScreen(insuranceConnectionStatus: InsuranceConnectionStatus?) {
        if (insuranceConnectionStatus?.isConnectionRequired() == true) {
            closeScreen()
            screenRouter.send(
                AnalyticsTracker.Destination.InsuranceConnect(
                    activity = requireActivity(),
                    owner = this,
                    isAuthFlow = requireArguments().getBoolean("IS_AUTH_FLOW_KEY"),
                    isChatButtonShown = ClinicSession.settings().insuranceConnectShowChatButton,
                    deepLink = deepLink
                )
            )
        } else {
            skipConnection()
        }
    }

    /**
     * Validation failures are logged, and biologicalSex messages go to a general message because
     * that field has no entry in the bindings map. Other field errors are shown by PersonalInfo.
     * In every case loading is switched off afterwards.
     */
    override fun showError(error: Throwable) {
        if (error is ValidationException) {
            Analytics.logEvent("Error view", mapOf("error text" to error.message.toString()))
            error.fieldErrors?.let { map ->
                if (map.containsKey("biologicalSex")) {
                    // Several messages become one multi-line text, for example ["required",
                    // "invalid"] shows as two lines.
                    val biologicalSexErrors = map["biologicalSex"]?.joinToString(separator = "\n")
                    showErrorMessage(message = biologicalSexErrors)
                }
            }
            bindings.showErrors(error)
        } else {
            super.handleError(error)
        }
        loadingController().setLoading(false)
    }

    /**
     * While a request runs, the skip button and the options menu are hidden so the user cannot
     * skip or cancel mid-request. Invalidating forces the menu to be rebuilt with the new flag.
     */
    override fun setProgressVisible(show: Boolean) {
        buttonSkip.setVisibleOrGone(!show)
        setHasOptionsMenu(!show)
        invalidateOptionsMenu()
    }

    /**
     * Finishes the connection through the host activity only when it is a CabinetConnectActivity;
     * otherwise the cast yields null and nothing more happens.
     */
    override fun finishConnect() {
        super.onRequestSucceeded()
        loadingController().setLoading(false)
        (requireActivity() as? CabinetConnectActivity)?.finishConnection()
    }

    override fun showLoading() {
        loadingController().setLoading(true)
    }

    /**
     * Any code other than 0 or 1 clears the button text, but the code is still stored and sent on
     * connect.
     */
    fun setSex(sex: Int) {
        selectedSex = sex
        when (sex) {
            0 -> selectBiologicalSex.text = getString(StringRes.user_sex_female)
            1 -> selectBiologicalSex.text = getString(StringRes.user_sex_male)
            else -> selectBiologicalSex.text = null
        }
    }

    override fun onSexSelected(sex: Int) {
        setSex(sex)
    }

    private fun setupListeners() {
        selectBiologicalSex.setOnClickListener { onSexClick() }
        buttonConnect.setOnClickListener { onConnectClick() }
        buttonSkip.setOnClickListener { onSkipClick() }
        // The date mask and the focus listener apply only to the birth date field, which is the
        // only view onBirthDateFocusChanged casts.
        dateView.addDateMask()
        dateView.onFocusChangeListener = focusListener
    }

    private fun onSexClick() {
        // With nothing chosen yet the dialog opens preselected on 0, which setSex shows as female.
        SexDialog.newInstance(selectedSex ?: 0)
            .show(childFragmentManager, "user_sex_dialog_tag")
    }

    /**
     * An unparseable date reaches connect as null rather than aborting here, so validation of the
     * date is left to the delegate.
     */
    private fun onConnectClick() {
        presenter.patientCabinetConnectDelegate.connect(
            firstName = firstNameView.trimmedText(),
            lastName = lastNameView.trimmedText(),
            patronymic = patronymicNameView.trimmedText(),
            sex = selectedSex,
            birthDate = dateView.text.parseFormattedDate()
        )
    }

    // Shows the date hint only while the birth date field has focus.
    private val focusListener: View.OnFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
        onBirthDateFocusChanged(view, hasFocus)
    }

    private fun onBirthDateFocusChanged(view: View, hasFocus: Boolean) {
        val birthDateView = view as AppCompatEditText
        birthDateView.hint = if (hasFocus) {
            getString(StringRes.birthday)
        } else {
            ""
        }
    }

    /**
     * Same route as skipConnection, plus a click event logged before the screen closes.
     */
    private fun onSkipClick() {
        Analytics.logClick(event = "User profile enter later click")

        closeScreen()
        screenRouter.send(
            AnalyticsTracker.Destination.SkipClicked(
                clinicConnected = false,
                deepLink = deepLink,
            )
        )
    }

    /**
     * Only the cancel-confirmation dialog is handled, and it sends a Back destination asking for a
     * reset. Other request codes are ignored.
     */
    override fun onDialogResult(requestCode: Int) {
        when (requestCode) {
            DIALOG_BACK_ALERT -> screenRouter.send(
                AnalyticsTracker.Destination.Back(
                    shouldReset = true,
                    deepLink = deepLink,
                )
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()

        screenHost()?.toolbarController?.setDisplayHomeAsUpEnabled(false)

        // The observer is tied to the view lifecycle, so routing happens only while the view
        // exists.
        splashViewModel.insuranceConnectionStatus.observe(viewLifecycleOwner, ::goToScreen)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = requireArguments()
        // API 33 added the typed getParcelable overload; older versions need the deprecated
        // untyped call.
        val previousScreen = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable("PREVIOUS_SCREEN_KEY", PreviousScreen::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<PreviousScreen>("PREVIOUS_SCREEN_KEY")
        }
        // The show event fires once per fragment creation, with a null previous screen when the
        // argument is absent.
        ScreenMapper.send(ScreenEvent.ShowEvent(CabinetConnectScreen, previousScreen, null))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.cancel, menu)
    }

    /**
     * Cancel only opens a confirmation dialog, and leaving happens in onDialogResult. The super
     * call still runs for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_cancel -> {
                MessageDialog.newInstance(
                    requestCode = DIALOG_BACK_ALERT,
                    messageRes = StringRes.clinic_connect_cancel_info,
                    positiveBtnTextRes = StringRes.cancel_auth,
                ).show(childFragmentManager, null)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Keys map validation field names to views; patronymic and sex are not included, so errors for
     * them have no field to appear on.
     */
    private fun createPersonalInfo(): PersonalInfo {
        return PersonalInfo(
            views = mapOf(
                "name" to firstNameView,
                "surname" to lastNameView,
                "birthday" to dateView,
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears PersonalInfo once the view is gone so it stops acting on destroyed views.
        bindings.clear()
    }

    override fun releaseResources() {
        // Reset comes before refresh so the view model reloads from a cleared state.
        splashViewModel.reset()
        splashViewModel.refresh()
    }

    // Returns null when the entered text is not a complete dd.MM.yyyy date.
    private fun Editable.parseFormattedDate(): LocalDate? {
        // For example, "07.11.1985" parses to 1985-11-07, while a partly masked "07.11.19" fails
        // the four-digit year, is logged and yields null.
        return try {
            LocalDate.parse(
                this,
                DateTimeFormatter.ofPattern("dd.MM.yyyy")
            )
        } catch (e: DateTimeParseException) {
            Logger.error(loggerTag, e, "Failed to parse date: $this")
            null
        }
    }

    companion object {
        private const val DIALOG_BACK_ALERT = 1
    }

}
