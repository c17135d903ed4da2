/*
 * Shows the details of one program: its name, avatar, validity, certificate number, conditions,
 * description, files, companies, included services and purchase options, plus chat, call and
 * call-back actions. The program id comes in through the fragment arguments and is handed to the
 * presenter's delegates, which then push data back through the ProgramDetailsView setters. User
 * actions go the other way: clicks, file taps and purchase callbacks are forwarded to the
 * presenter's delegates, and navigation results return through onDestinationResult. The toolbar
 * height, header animator and refresh offset all derive from the same two lazily computed
 * status-bar values.
 */
package program.details.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.android.ext.getDimensionPixelSize
import app.android.ext.getStatusBarHeight
import app.android.ext.getStatusbarHeight
import app.android.ext.isActivityTranslucent
import app.android.ext.requestCodeSuccessResult
import app.android.ext.setResultHandler
import app.android.ext.setToolbarTitle
import app.android.ext.tintCompoundDrawables
import app.authflow.DetailsPresenterFragment as BaseFragment
import app.config.fileProviderAuthority
import app.date.DateFormatter
import app.di.ComponentsHolder
import app.fragment.base.makeCall
import app.fragment.base.openFileWithChooser
import app.fragment.base.requestCodeErrorResult
import app.image.load
import app.logging.logDebug
import app.navigation2.Navigator
import app.recycler.setup
import app.attachments2.DownloadCallbacks
import app.attachments2.FileDownloader
import app.ui.common.ProgramDetailsHeaderAnimator
import app.user.UserIdProvider
import app.view.binding.bindView
import app.view.ext.hide
import app.view.ext.isDisplayed
import app.view.ext.setDisplayText
import app.view.ext.setFormattedText
import app.view.ext.setPaddingTop
import app.view.ext.setVisible
import app.view.ext.show
import app.view.ext.styleAsPrimary
import app.view.ext.styleAsSecondary
import company.ClinicGroupCallbacks
import company.ClinicGroupHeaderViewHolder
import me.ondoc.data.models.ClinicGroupModel
import me.ondoc.data.models.FileModel
import me.ondoc.data.models.ProgramServiceModel
import me.ondoc.data.models.getFileName
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.data.models.getThumbUri
import me.ondoc.platform.ui.widgets.ColoredImageView
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import program.details.R
import recycler.LinearSpacingDecoration
import recycler.TypedItem
import java.io.File
import java.util.Date
import app.R as AppR
import core.R as CoreR
import feature.common.R as FeatureR
import platform.ui.R as UiR

/**
 * Implements the view contract and also acts as the callback target for file downloads, the
 * purchase adapter, the clinic group rows and the click listener shared by the action buttons.
 */
internal class ProgramDetailsFragment : BaseFragment(), ProgramDetailsView, DownloadCallbacks, ProgramPurchaseCallbacks,
        ClinicGroupCallbacks, View.OnClickListener {

    private val toolbar by bindView<Toolbar>(FeatureR.id.toolbar)

    private val scrollView by bindView<NestedScrollView>(R.id.container_scroll)
    val fullAvatarView by bindView<ImageView>(R.id.fpd_iv_avatar_full)

    val nameLabel by bindView<TextView>(R.id.fpd_tv_name)
    val conditionsContainer by bindView<View>(R.id.fpd_container_conditions)
    val conditionsText by bindView<TextView>(R.id.fpd_tv_conditions)

    val descriptionContainer by bindView<View>(R.id.fpd_container_description)
    val descriptionText by bindView<TextView>(R.id.fpd_tv_description)

    val filesTitleLabel by bindView<TextView>(R.id.fpd_tv_files_title)
    val filesContainer by bindView<ViewGroup>(R.id.fpd_container_files)
    val statusContainer by bindView<View>(R.id.fpd_container_status)
    val validStatusView by bindView<TextView>(R.id.fpd_tv_program_valid)
    val certificateNumberView by bindView<TextView>(R.id.fpd_tv_program_certificate)
    val limitsAndOptionsButton by bindView<TextView>(R.id.fpd_tv_program_limits_and_options)
    val continueActivationButton by bindView<TextView>(R.id.fpd_btn_continue_activation)
    private val companyContainer by bindView<View>(R.id.fpd_container_company)
    val companyDescription by bindView<TextView>(R.id.fpd_tv_company_description)
    val companyListContainer by bindView<LinearLayout>(R.id.fpd_container_companies)
    val structureContainer by bindView<View>(R.id.fpd_container_structure)
    val servicesContainer by bindView<LinearLayout>(R.id.fpd_container_services)
    val actionsContainer by bindView<View>(R.id.fpd_container_actions)
    val startChatButton by bindView<ColoredImageView>(R.id.fpd_btn_start_chat)
    val makeCallButton by bindView<ColoredImageView>(R.id.fpd_btn_make_call)
    val callBackButton by bindView<ColoredImageView>(R.id.fpd_btn_call_back)

    val purchasesRecycler by bindView<RecyclerView>(R.id.fpd_rv_purchase)

    /**
     * Every screen change here goes through this navigator, and results from those destinations
     * come back to onDestinationResult.
     */
    private val navigator: Navigator<Destination> by inject(Destination.getParameters())

    /**
     * Lazy because requireActivity only works once the fragment is attached; this fragment
     * receives the download callbacks, so onDownloadStarted and onDownloadComplete report progress
     * and open the saved file.
     */
    private val fileDownloader by lazy {
        FileDownloader(
            AppR.string.app_name,
            requireActivity(),
            this
        )
    }

    /**
     * Kept so setPurchases can hand new items to the adapter made in setupPurchases; it stays null
     * until the view is set up.
     */
    private var adapter: ProgramPurchaseAdapter? = null
    /**
     * These three flags decide what a button click does, separately from whether the button is
     * visible; callAvailable is derived from the phone number in setPhoneNumber.
     */
    private var chatAvailable = false
    private var callAvailable = false
    private var callBackAvailable = false
    override lateinit var presenter: ProgramDetailsPresenter
    /**
     * The number dialed by the make-call button; it becomes empty when the presenter supplies
     * null.
     */
    private var phoneNumber = ""

    /**
     * Read once and cached; if the activity is gone at first access the value stays false for the
     * life of this fragment.
     */
    private val shouldInsetStatusBar by lazy {
        activity?.isActivityTranslucent ?: false
    }
    /**
     * Zero unless the activity is translucent, so layouts only reserve room under the status bar
     * when content is drawn behind it.
     */
    private val topInset by lazy {
        if (!shouldInsetStatusBar) {
            0
        } else {
            activity?.getStatusbarHeight() ?: 0
        }
    }
    private val statusBarHeight by lazy {
        activity?.getStatusBarHeight() ?: 0
    }
    private var headerAnimator: ProgramDetailsHeaderAnimator? = null
    /**
     * The scroll distance given to the animator is the header height minus both insets, so the
     * animation ends where the toolbar begins; with a 200 px header, a 24 px topInset and a 24 px
     * status bar it is 152 px.
     */
    private fun createHeaderAnimator() = run {
        ProgramDetailsHeaderAnimator.create(
            toolbar,
            scrollView,
            getDimensionPixelSize(UiR.dimen.height_header_clinic_profile) - topInset - statusBarHeight,
            getDimensionPixelSize(UiR.dimen.elevation_action_bar)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument turns into -1 rather than throwing, and that value is still passed to
        // the delegate.
        val programId = arguments?.getLong(EXTRA_PROGRAM_ID, -1L) ?: -1L
        if (logEnabled) {
            logDebug(loggerTag, "Showing program details for $programId")
        }

        // presenter is lateinit, so initPresenter must already have run; reading it earlier
        // throws.
        presenter.programDetailsDelegate.setProgramId(programId)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHomeAsUpEnabled(true)
        setToolbarTitle("")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateRefreshOffset()
        setupToolbar()
        setupPurchases()

        nameLabel.styleAsPrimary()

        conditionsText.styleAsSecondary()
        descriptionText.styleAsSecondary()
        validStatusView.styleAsSecondary()
        certificateNumberView.styleAsPrimary()

        limitsAndOptionsButton.styleAsSecondary()
        limitsAndOptionsButton.setOnClickListener(this)
        continueActivationButton.setOnClickListener(this)
        startChatButton.setOnClickListener(this)
        makeCallButton.setOnClickListener(this)
        callBackButton.setOnClickListener(this)
        // Results from screens opened through the navigator arrive here together with the
        // destination that produced them.
        setResultHandler(this) { requestCode, data, destination ->
            onDestinationResult(requestCode, data, destination)
        }
    }

    override fun onDestroyView() {
        // The animator holds the toolbar and scroll view of this view, so it is released before
        // the view goes away; setupToolbar builds a new one for the next view.
        headerAnimator?.destroy()
        headerAnimator = null
        super.onDestroyView()
    }

    /**
     * Sends each result to the action that belongs to its source screen; results from other
     * destinations are ignored.
     */
    private fun onDestinationResult(requestCode: Int, data: Intent?, sourceDestination: Destination) {
        when (sourceDestination) {
            is Destination.CysaVan.ActivateProgram -> {
                if (requestCode == requestCodeSuccessResult) {
                    // A finished activation can change the certificate state, so the whole program
                    // is loaded again.
                    presenter.programDetailsDelegate.reloadProgram()
                }
            }
            Destination.Settings.PatientPhoneEditFlow -> when (requestCode) {
                // After the user saves a phone number the call-back request is sent again, since
                // that request is what opened the phone edit flow.
                requestCodeSuccessResult -> presenter.onPerformRequestClinicCallBack()
                requestCodeErrorResult -> {
                    // The error text is shown only when the extra is present and not empty.
                    val error = data?.getStringExtra(EXTRA_STUPID_ERROR)
                    if (!error.isNullOrEmpty()) {
                        showError(message = error)
                    }
                }
            }
            is Destination.CallbackLater -> {
                if (requestCode == requestCodeSuccessResult) {
                    // A missing time becomes -1 and is still passed to the delegate.
                    val callBackTime = data?.getLongExtra(EXTRA_CALL_BACK_TIME, -1L) ?: -1L
                    presenter.clinicCallBackDelegate.onCallBackTimeSelected(callBackTime)
                }
            }
            else -> Unit
        }
    }

    override fun downloadFile(fileName: String, fileUri: String) {
        fileDownloader.download(fileName, fileUri, "Детали программы")
    }

    override fun onDownloadStarted(fileName: String) {
        showMessage(message = context?.getString(CoreR.string.file_download_started, fileName))
    }

    override fun onDownloadComplete(file: File) {
        context?.openFileWithChooser(file, fileProviderAuthority(), CoreR.string.intent_chooser_title)
    }

    /**
     * Opens activation with the given ids; buying goes to the same destination with a different
     * action type in onBuyCertificate.
     */
    override fun openProgramActivation(programId: Long?, companyId: Long?, certificateId: Long?) {
        navigator.forwardTo(
                Destination.CysaVan.ActivateProgram(
                        programId = programId,
                        companyId = companyId,
                        certificateId = certificateId,
                        actionType = Destination.CysaVan.ActivateProgram.ActionType.ACTIVATE_PROGRAM_CERTIFICATE_ACTION,
                        reuse = false
                )
        )
    }

    /*
    * Company.
    */

    override fun onClinicIdSelected(model: Long) {}

    /**
     * An id of -1 hides the whole action row; updateActionsVisibility also writes this visibility,
     * so whichever runs last decides it.
     */
    override fun setClinicCallBackVisible(clinicId: Long) {
        presenter.setClinicId(clinicId)
        actionsContainer.setVisible(clinicId != -1L)
    }

    override fun requestClinicCallBack(clinicId: Long) {
        presenter.clinicCallBackDelegate.requestCallBack(clinicId)
    }

    override fun openClinicChat(roomId: Long) {
        navigator.forwardTo(
            Destination.PatientChatMessages(
                roomId,
                Destination.PatientChatMessages.ChatType.Clinic,
                0L
            )
        )
    }

    /**
     * The status block and the company description are shown in turn: an existing certificate
     * shows its status, otherwise the company text.
     */
    override fun setCertificateExists(isExist: Boolean) {
        statusContainer.setVisible(isExist)
        companyDescription.setVisible(!isExist)
    }

    /**
     * A result without error while still loading only changes the progress view; the success
     * message appears once loading has finished with no error.
     */
    override fun showCallBackRequestResult(isInProgress: Boolean, error: Throwable?) {
        progressView().showProgress(isInProgress)
        when {
            error != null -> showError(error = error)
            !isInProgress -> showMessage(CoreR.string.callback_request_success)
        }
    }

    override fun onPurchaseTypeSelected(purchaseType: Int) {
        presenter.programDetailsDelegate.onPurchaseTypeSelected(purchaseType)
    }

    /**
     * Purchases.
     */

    override fun onBuyCertificate(programId: Long, familyUserCanBuy: Boolean, canBuyAnotherCertificate: Boolean) {
        // Branches are checked in order: a family user who can buy and may buy another certificate
        // goes to the buy flow; a family user who cannot buy another gets the already-activated
        // message; any other user gets the cannot-pay message.
        when {
            familyUserCanBuy && canBuyAnotherCertificate -> {
                navigator.forwardTo(
                        Destination.CysaVan.ActivateProgram(
                                programId = programId,
                                companyId = null,
                                certificateId = null,
                                actionType = Destination.CysaVan.ActivateProgram.ActionType.BUY_PROGRAM_CERTIFICATE_ACTION,
                                reuse = false
                        )
                )
            }
            familyUserCanBuy -> showError(CoreR.string.you_have_activated_program)
            else -> showError(CoreR.string.cannot_pay_for_profile)
        }
    }

    /**
     * The adapter gets this fragment as its ProgramPurchaseCallbacks, so purchase type choices and
     * buy requests come back to onPurchaseTypeSelected and onBuyCertificate.
     */
    fun setupPurchases() {
        purchasesRecycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        purchasesRecycler.addItemDecoration(LinearSpacingDecoration(requireContext(), RecyclerView.VERTICAL, CoreR.dimen.margin_half))
        purchasesRecycler.setup()

        adapter = ProgramPurchaseAdapter(requireActivity(), this).also { adapter ->
            purchasesRecycler.adapter = adapter
        }
    }

    /*
     * View
     */
    override fun showProgressOrError(isInProgress: Boolean, error: Throwable?) {
        showProgress(isInProgress)
        when {
            error != null -> showError(error = error)
        }
    }

    override fun openFiles(selectedId: Long, fileIds: LongArray) {
        presenter.fileHandlerDelegate.showFiles(selectedId, fileIds)
    }

    override fun updateRefreshOffset() {
        super.updateRefreshOffset()
        // The spinner stops below the toolbar; with topInset 24 and statusBarHeight 24 the end
        // target is 24 + 48 = 72 px.
        findRefreshLayout()?.setProgressViewEndTarget(false, topInset + (statusBarHeight * 2))
    }

    override fun setName(name: String?) {
        nameLabel.text = name
    }

    override fun setAvailableUntil(date: Long?) {
        // -1 means no end date and shows the unlimited text, null shows an empty string, and any
        // other value is read as epoch milliseconds and formatted as a date.
        val dateStr = when (date) {
            -1L -> getString(CoreR.string.unlimited)
            null -> ""
            else -> getString(CoreR.string.available_until, DateFormatter.formatDate(Date(date)))
        }
        validStatusView.setDisplayText(dateStr)
    }

    override fun setCertificateState(hasUnactivatedCertificate: Boolean) {
        // The two buttons are shown in turn, so exactly one of limits-and-options or
        // continue-activation is visible.
        limitsAndOptionsButton.setVisible(!hasUnactivatedCertificate)
        continueActivationButton.setVisible(hasUnactivatedCertificate)
    }

    override fun setConditions(conditions: String?) {
        // Null or empty text hides the section; the text is only filled when the container is
        // shown after that change.
        conditionsContainer.setVisible(!conditions.isNullOrEmpty())
        if (conditionsContainer.isDisplayed()) {
            conditionsText.setFormattedText(conditions)
        }
    }

    override fun setDescription(description: String?) {
        descriptionContainer.setVisible(!description.isNullOrEmpty())
        if (descriptionContainer.isDisplayed()) {
            descriptionText.setFormattedText(description)
        }
    }

    override fun setPhone(number: String?) {
        // A null number is shown as an empty string; only strings of at least 16 characters are
        // regrouped.
        certificateNumberView.text = (number ?: "").formatCardNumber()
    }

    override fun setFiles(files: List<FileModel>?) {
        // Old rows are cleared first so calling this again replaces the list instead of adding to
        // it.
        filesContainer.removeAllViews()
        if (files.isNullOrEmpty()) {
            filesTitleLabel.hide()
            filesContainer.hide()
        } else {
            val inflater = requireActivity().layoutInflater
            for (file in files) {
                val fileView = inflater.inflate(FeatureR.layout.item_feature_file, filesContainer, false) as TextView
                // The file id is kept in the tag so the click handler in onFileClicked can read it
                // back without a separate map.
                fileView.tag = file.id
                fileView.text = file.getFileName().orEmpty()
                fileView.tintCompoundDrawables(UiR.color.tint_icons_default)
                fileView.setOnClickListener { v -> onFileClicked(fileView, v) }
                filesContainer.addView(fileView)
            }

            filesTitleLabel.show()
            filesContainer.show()
        }
    }

    /**
     * Each of these three visibility setters recomputes the action row, so the row hides once all
     * three buttons are hidden.
     */
    override fun setCallBackVisible(show: Boolean) {
        callBackButton.setVisible(show)
        updateActionsVisibility()
    }

    override fun setChatVisible(show: Boolean) {
        startChatButton.setVisible(show)
        updateActionsVisibility()
    }

    override fun setMakeCallVisible(show: Boolean) {
        makeCallButton.setVisible(show)
        updateActionsVisibility()
    }

    override fun setCallBackAvailable(isAvailable: Boolean) {
        this.callBackAvailable = isAvailable
    }

    override fun setChatAvailable(isAvailable: Boolean) {
        this.chatAvailable = isAvailable
    }

    /**
     * An empty or null phone turns the make-call click into an error message instead of a dial.
     */
    override fun setPhoneNumber(phone: String?) {
        callAvailable = !phone.isNullOrEmpty()
        phoneNumber = phone.orEmpty()
    }

    override fun setCompanies(companies: List<ClinicGroupModel?>?) {
        // Null entries are skipped; the section's visibility depends only on whether the list
        // itself is null or empty.
        companyListContainer.removeAllViews()
        companyContainer.setVisible(!companies.isNullOrEmpty())
        companies?.forEach { clinic ->
            if (clinic != null) {
                val inflater = requireActivity().layoutInflater
                val viewHolder = ClinicGroupHeaderViewHolder.FACTORY.create(inflater, companyListContainer)
                viewHolder.bind(clinic, this)
                // Each row keeps its view holder in its tag, and the rows call back into this
                // fragment as ClinicGroupCallbacks.
                viewHolder.itemView.tag = viewHolder
                companyListContainer.addView(viewHolder.itemView)
            }
        }
    }

    override fun setAvatar(file: FileModel?) {
        fullAvatarView.load(file?.getThumbUri(), UiR.drawable.image_stub)
    }

    override fun setServices(services: List<ProgramServiceModel>?) {
        // Rows from an earlier call are removed, and an empty or null list hides the whole
        // structure section.
        servicesContainer.removeAllViews()
        if (services.isNullOrEmpty()) {
            structureContainer.hide()
        } else {
            val inflater = requireActivity().layoutInflater

            for (service in services) {
                val viewHolder = ProgramServiceViewHolder.create(inflater, servicesContainer)
                viewHolder.bind(service)
                viewHolder.itemView.tag = viewHolder
                servicesContainer.addView(viewHolder.itemView)
            }

            structureContainer.show()
        }
    }

    override fun setPurchases(purchases: List<TypedItem>) {
        adapter?.setItems(purchases)
        // The list is hidden when there are no purchase items, though the adapter still receives
        // the empty list.
        purchasesRecycler.setVisible(purchases.isNotEmpty())
    }

    override fun showChatNotAvailable() {
        showMessage(CoreR.string.clinic_chat_is_not_available)
    }

    override fun showCallBackNotAvailable() {
        showError(CoreR.string.clinic_call_back_is_not_available)
    }

    override fun openProgramLimits(programId: Long) {
        navigator.forwardTo(Destination.CysaVan.ProgramLimits(programId))
    }

    override fun openPhoneEdit() {
        navigator.forwardTo(Destination.Settings.PatientPhoneEditFlow)
    }

    override fun initPresenter() {
        // The variable name aside, this is the UserIdProvider from Koin, passed to the presenter
        // together with the shared presenter pool and DI context.
        val stringProvider = get<UserIdProvider>()
        presenter = ProgramDetailsPresenter(
                userIdProvider = stringProvider,
                presenterPool = ComponentsHolder.presenterPool(),
                diContextProvider = ComponentsHolder.diContextProvider()
        )
    }

    override val layoutResId get() = R.layout.fragment_program_details

    override fun openMenu() {
        // The result of this screen is handled by the CallbackLater branch of onDestinationResult,
        // which forwards the chosen time.
        navigator.forwardTo(Destination.CallbackLater("Меню"))
    }

    override fun onActivateRequested() {
        presenter.programDetailsDelegate.reloadProgram()
    }

    /**
     * The chat, call and call-back buttons check the availability flags set by the presenter, not
     * their visibility, and show an error when the action is not available.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.fpd_tv_program_limits_and_options -> {
                presenter.programDetailsDelegate.onLimitsAndOptionsClicked()
            }
            R.id.fpd_btn_continue_activation -> {
                presenter.programDetailsDelegate.onContinueActivationClicked()
            }
            R.id.fpd_btn_start_chat -> if (chatAvailable) {
                presenter.clinicChatStarterDelegate.onGoToClinicChatRoom()
            } else {
                showError(CoreR.string.clinic_chat_is_not_available)
            }
            R.id.fpd_btn_make_call -> if (callAvailable) {
                // The call is reported to the statistics delegate before dialing; if the fragment
                // has no context the dial is skipped but the report has already gone out.
                presenter.statisticsClinicCallDelegate.onClinicCall()
                context?.let { nonNullContext ->
                    nonNullContext.makeCall(phoneNumber)
                }
            } else {
                showError(CoreR.string.clinic_call_is_not_available)
            }
            R.id.fpd_btn_call_back -> if (callBackAvailable) {
                performClinicCallBack()
            } else {
                showError(CoreR.string.clinic_call_back_is_not_available)
            }
        }
    }

    fun performClinicCallBack() {
        presenter.onPerformRequestClinicCallBack()
    }

    private fun setupToolbar() {
        // The toolbar is pushed down by topInset and made topInset plus statusBarHeight tall, the
        // same values that drive the header animator and the refresh offset.
        toolbar.setPaddingTop(topInset)

        val layoutParams = toolbar.layoutParams
        layoutParams.height = topInset + statusBarHeight
        toolbar.layoutParams = layoutParams

        // Nested scrolling is turned off on the scroll view before the header animator is attached
        // to it.
        scrollView.isNestedScrollingEnabled = false

        // A new header animator is created for the current view.
        headerAnimator = createHeaderAnimator()
    }

    fun updateActionsVisibility() {
        // The action row is shown if at least one of the three buttons is displayed.
        actionsContainer.setVisible(startChatButton.isDisplayed() || makeCallButton.isDisplayed() || callBackButton.isDisplayed())
    }

    // Groups the digits in blocks of four separated by spaces; shorter numbers are returned as is.
    fun String.formatCardNumber(): String {
        // Longer strings are also cut down: only the first 16 characters are copied, and the rest
        // are dropped.
        if (length < 16) {
            return this
        }
        val builder = StringBuilder()
        var index = 0
        // Every 'X' in the mask takes the next character of the number and every other mask
        // character becomes a space, so "1234567812345678" becomes "1234 5678 1234 5678".
        for (maskChar in CARD_NUMBER_MASK) {
            if (maskChar == 'X') {
                builder.append(this[index])
                index++
            } else {
                builder.append(' ')
            }
        }
        return builder.toString()
    }

    private fun onFileClicked(fileView: TextView, view: View) {
        // The tag was set to the file id in setFiles; the cast assumes that id is a Long.
        presenter.programDetailsDelegate.onFileClicked(fileView.tag as Long)
    }

    private companion object {
        /**
         * Argument key read in onCreate for the program id.
         */
        const val EXTRA_PROGRAM_ID = "extra::program_id"

        /**
         * Extra read from phone edit error results.
         */
        private const val EXTRA_STUPID_ERROR = "extra::stupid_error"

        /**
         * Extra holding the time chosen on the call-back screen.
         */
        private const val EXTRA_CALL_BACK_TIME = "extra::call_back_time"

        /**
         * Sixteen X positions with a separator after every four; formatCardNumber relies on
         * exactly that shape.
         */
        private const val CARD_NUMBER_MASK = "XXXX.XXXX.XXXX.XXXX"
    }
}
