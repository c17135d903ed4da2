/*
 * Shows the details of one activated insurance program and routes the user's actions on it.
 * PatientInsuranceViewModel drives the screen through the InsuranceView callbacks below, such as
 * showCertificate, showClinic and showDocuments. onCreate passes the program id from the arguments
 * to the presenter, and onViewCreated starts the load and wires each button to a presenter
 * delegate. Results from other screens come back through chooserLauncher and onActivityResult,
 * which hand clinic ids, phone-edit outcomes and callback times back to the delegates. The
 * presenter must be assigned in initPresenter before onCreate calls
 * setInsuranceActivatedProgramId, because it is a lateinit property.
 */
package app.insurance.activeprogram

import recycler.AdapterCallbacks
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fragments.BaseFragment
import branding.R as BrandingR
import app.chat.welsavio.ChatStarterListener
import clinicactions.ClinicCallListener
import platform.dial as dialPhone
import common.getErrorSize as errorResultCode
import common.openFileWithChooser
import di.ComponentsHolder
import config.isNewChatFlowEnabled
import core.R as CoreR
import app.ui.openCustomTabUrl as openLink
import app.ui.showDialogSafely as showIn
import dimens.dpToPx
import app.attachments2.DocumentsAdapter
import app.attachments2.DownloadCallbacks
import app.attachments2.FileDownloader
import extensions.dimenPx
import extensions.getLayoutInflater as inflater
import extensions.openRoute
import app.files.fileProviderAuthority
import fragmentfactory.ScreenFragmentFactory
import images.loadImage
import images.loadRoundedImage
import insurancedetails.R
import logging.Logger
import me.ondoc.data.models.ClinicModel
import me.ondoc.data.models.FileModel
import me.ondoc.data.models.getDownloadFileName
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.data.models.getOriginalUri
import me.ondoc.patient.data.models.getThumbUri
import me.ondoc.patient.data.models.vm.ChatTarget
import me.ondoc.patient.data.models.vm.MiniDoctorViewModel
import doctorsearch.DoctorListMode
import me.ondoc.patient.ui.screens.selrotix.program.activate.SimpleActivateActivity
import me.ondoc.patient.ui.screens.insurance.clinics.ClinicsMapScreen
import navigator.ChatActivityInterface
import navigation.Navigator
import navigator.isInsideTabHost
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import platform.R as PlatformR
import garnotro.DoctorCallListener
import garnotro.GarnoTroViewHolder
import garnotro.TitleViewHolder
import app.navigation2.Navigator as ScreenRouter
import routing.openDoctorSearch
import sources.ScreenSource
import insurance.InsuranceView as TerritoryOfVisit
import viewbinding.bindView
import viewext.gone
import views.setTextOrGone
import viewext.updateMarginLayoutParams
import ui.visible
import java.io.File

/**
 * Besides being the InsuranceView, the fragment implements the doctor, clinic, adapter, download
 * and chat-starter listener interfaces. This lets view holders, the documents adapter, the file
 * downloader and the navigator screens call back into it through `this`.
 */
internal class InsuranceActivatedProgramDetailsFragment : BaseFragment(),
    InsuranceView,
    DoctorCallListener,
    ClinicCallListener,
    AdapterCallbacks<Long>,
    DownloadCallbacks,
    ChatStarterListener {

    override val layoutResId: Int = R.layout.fragment_insurance_activated_program_details
    /**
     * Stays null until showDocuments first gets a non-empty list. Until then, the safe-call submit
     * in showDocuments does nothing.
     */
    private var documentsAdapter: DocumentsAdapter? = null
    val navItemId: Int = CoreR.string.nav_item_short_insurance_program
    /**
     * Injected with the Destination qualifier. It serves the phone-edit flow and the doctor-search
     * routes, while navigationRouter opens the other screens.
     */
    private val destinationRouter: ScreenRouter<Destination> by inject(Destination.qualifier())
    private val navigationRouter: Navigator by inject()
    /**
     * Lazy, so `activity` is read on first use rather than at construction. Passing `this` makes
     * the fragment receive the DownloadCallbacks below.
     */
    val documentDownloader: FileDownloader by lazy { FileDownloader(BrandingR.string.app_name, activity, this) }
    /**
     * Registered as a property initializer, so registration happens while the fragment is
     * constructed, which registerForActivityResult requires. onClinicChatSelected launches it. On
     * RESULT_OK it reads a Pair under "extra::clinic_id" and takes its first element as the clinic
     * id: a first element of 42 becomes 42L.
     */
    private val chooserLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK && activityResult.data != null) {
                val intent = activityResult.data
                if (intent != null) {
                    // API 33 and later use the typed getSerializableExtra overload, and older
                    // versions cast the untyped result. If neither finds a Pair, `error` throws
                    // IllegalStateException instead of continuing without a clinic.
                    val clinicPair = if (Build.VERSION.SDK_INT >= 33) {
                        intent.getSerializableExtra("extra::clinic_id", Pair::class.java)
                    } else {
                        intent.getSerializableExtra("extra::clinic_id") as? Pair<*, *>
                    } ?: error("No required Serializable for key: extra::clinic_id in the intent: $intent")
                    // The clinic id is stored on the delegate first, because the following call
                    // passes null rather than the id.
                    presenter.chatStarterDelegate.setClinicId((clinicPair.first as Number).toLong())
                    presenter.chatStarterDelegate.onGoToClinicChatRoom(null)
                }
            }
        }

    /**
     * Looked up lazily because the child fragment exists only after the layout is inflated. The
     * cast throws if R.id.fiapd_map_view does not hold a ClinicsMapScreen. showClinic is where it
     * is first used.
     */
    val mapScreen: ClinicsMapScreen by lazy {
        childFragmentManager.findFragmentById(R.id.fiapd_map_view) as ClinicsMapScreen
    }

    /**
     * The refresh container whose top margin onViewCreated adjusts inside the tab host.
     */
    private val container by bindView<View>(R.id.container_refresh)
    val pictureView by bindView<ImageView>(R.id.fiapd_iv_picture)
    val callEmergencyButton by bindView<TextView>(R.id.fiapd_btn_emergency_call)
    val callMeBackButton by bindView<TextView>(R.id.fiapd_btn_request_callback)
    val makeAppointmentButton by bindView<TextView>(R.id.fiapd_btn_make_appointment)
    val makeDoctorAppointmentButton by bindView<TextView>(R.id.fiapd_btn_make_doctor_appointment)
    val titlesContainer by bindView<LinearLayout>(R.id.fiapd_titles_container)
    val certificateNumberInfoLabel by bindView<TextView>(R.id.fiapd_tv_certificate_number_label)
    val certificateNumberLabel by bindView<TextView>(R.id.fiapd_tv_certificate_number)
    val certificatePeriodInfoLabel by bindView<TextView>(R.id.fiapd_tv_certificate_valid_period_label)
    val certificatePeriodLabel by bindView<TextView>(R.id.fiapd_tv_certificate_valid_period)
    val dateOfBirthInfoLabel by bindView<TextView>(R.id.fiapd_tv_date_of_birth_label)
    val dateOfBirthLabel by bindView<TextView>(R.id.fiapd_tv_date_of_birth)
    val ownerInfoLabel by bindView<TextView>(R.id.fiapd_tv_owner_label)
    val ownerFullNameLabel by bindView<TextView>(R.id.fiapd_tv_owner_name)
    val personalDoctorLabel by bindView<TextView>(R.id.fiapd_tv_personal_doctor_label)
    val personalDoctorContainer by bindView<FrameLayout>(R.id.fiapd_container_personal_doctor)
    val dispatcherLabel by bindView<TextView>(R.id.fiapd_tv_dispatcher_label)
    val dispatcherPhoneLabel by bindView<TextView>(R.id.fiapd_tv_dispatcher_telephone)
    val pharmacyLinkButton by bindView<TextView>(R.id.fiapd_tv_pharmacy_link)
    val servicesLabel by bindView<TextView>(R.id.fiapd_tv_services_label)
    val servicesAsHtmlTv by bindView<TextView>(R.id.fiapd_tv_services_list_as_html)
    val servicesTv by bindView<TextView>(R.id.fiapd_tv_services_list)
    val dmsButton by bindView<TextView>(R.id.fiapd_btn_buy_dms)
    val dmsUrlButton by bindView<TextView>(R.id.fiapd_btn_buy_dms_with_url)
    val chatButton by bindView<TextView>(R.id.fiapd_btn_chat)
    val callCenterMessageBtn by bindView<TextView>(R.id.fiapd_btn_message_to_call_center)
    val territoryBtn by bindView<TextView>(R.id.fiapd_btn_territory_of_visit)
    val clinicContainer by bindView<LinearLayout>(R.id.fiapd_tv_clinics_container)
    val clinicView by bindView<ViewGroup>(R.id.fed_container_service)
    val clinicAddressLabel by bindView<TextView>(R.id.fiapd_tv_address)
    val clinicRouteLabel by bindView<TextView>(R.id.fiapd_tv_route)
    val otherClinicsLabel by bindView<TextView>(R.id.fiapd_tv_all_clinics)
    val btnDownloadCert by bindView<TextView>(R.id.btnDownloadCert)
    private val documentsTitleLabel by bindView<TextView>(R.id.fiapd_tv_documents_label)
    private val documentsRecycler by bindView<RecyclerView>(R.id.fiapd_rv_files)

    override lateinit var presenter: PatientInsuranceViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory must be installed before super.onCreate, because that call restores child
        // fragments. A restored InsuranceCallFragment then gets its phone callback from the
        // factory and not from a no-argument constructor.
        setupChildFragmentListener()
        super.onCreate(savedInstanceState)
        // Without arguments the presenter is never given a program id.
        if (arguments == null) return
        // A missing key yields -1L, which is still passed to the presenter.
        val id = requireArguments().getLong("extra::insurance_activated_program_id", -1L)
        if (logEnabled) {
            Logger.debug(loggerTag, "Showing insurance program details for $id")
        }
        presenter.setInsuranceActivatedProgramId(id)
    }

    private fun setupChildFragmentListener() {
        // Maps the class to a lambda so each InsuranceCallFragment the child manager creates is
        // bound to this fragment's onPhoneClick.
        childFragmentManager.fragmentFactory = ScreenFragmentFactory.build {
            creators[InsuranceCallFragment::class.java] = { InsuranceCallFragment { onPhoneClick(it) } }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Clones the inflater with a ContextThemeWrapper so the layout is styled by
        // PlatformR.style.Theme_Platform_Auth_New instead of the host activity's theme.
        val layoutInflater = inflater.cloneInContext(
            ContextThemeWrapper(activity, PlatformR.style.Theme_Platform_Auth_New),
        )
        return layoutInflater.inflate(layoutResId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the details load through detailsDelegate.load before the click listeners are set.
        loadClinicDetails()
        // Inside the tab host the content is shifted below the toolbar
        if (isInsideTabHost(activity)) {
            // When the container is already laid out with no pending layout, the margin is applied
            // now, and otherwise after the next layout pass. The margin is 56 dp: at a density of
            // 2.0 that is 112 px.
            if (container.isLaidOut && !container.isLayoutRequested) {
                container.updateMarginLayoutParams { topMargin = requireContext().dpToPx(56f) }
            } else {
                container.doOnLayout {
                    container.updateMarginLayoutParams { topMargin = requireContext().dpToPx(56f) }
                }
            }
        }
        // Both purchase buttons call the same openAuthUrl; showCallOptions decides which one is
        // visible.
        dmsButton.setOnClickListener { presenter.authUrlDelegate.openAuthUrl() }
        dmsUrlButton.setOnClickListener { presenter.authUrlDelegate.openAuthUrl() }
        chatButton.setOnClickListener { presenter.addChatDelegate.addChat() }
        // Opens the clinic chat search; the chosen clinic returns through chooserLauncher.
        callCenterMessageBtn.setOnClickListener { onClinicChatSelected() }
        makeDoctorAppointmentButton.setOnClickListener { presenter.detailsDelegate.makeAppointment() }
        callEmergencyButton.setOnClickListener { presenter.detailsDelegate.callEmergency() }
        callMeBackButton.setOnClickListener { presenter.onPerformRequestClinicCallBack() }
        makeAppointmentButton.setOnClickListener { presenter.detailsDelegate.makeAppointment() }
        dispatcherPhoneLabel.setOnClickListener { presenter.detailsDelegate.onDispatcherPhoneClick() }
        otherClinicsLabel.setOnClickListener { presenter.detailsDelegate.showOtherClinics() }
    }

    /**
     * Called by the documents adapter through AdapterCallbacks<Long>; the selected id is passed on
     * unchanged.
     */
    override fun onItemSelected(model: Long) {
        presenter.detailsDelegate.selectItem(model)
    }

    override fun initPresenter() {
        // The two get() calls resolve the constructor's first two parameters from Koin by their
        // types.
        presenter = PatientInsuranceViewModel(
            get(),
            get(),
            ComponentsHolder.actionProcessor(),
        )
    }

    override fun onPhoneClick(phone: String) {
        context?.dialPhone(phone)
    }

    /**
     * Empty hides the territory button. Shown makes it visible and rebinds its click to open the
     * state's link in a custom tab.
     */
    override fun showViewState(state: TerritoryOfVisit.ViewState) {
        when (state) {
            TerritoryOfVisit.ViewState.Empty -> {
                territoryBtn.isVisible = false
            }

            is TerritoryOfVisit.ViewState.Shown -> {
                territoryBtn.isVisible = true
                territoryBtn.setOnClickListener { requireContext().openLink(state.link) }
            }
        }
    }

    override fun openPolicyPurchaseUrl(url: String?) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // The resolveActivity check keeps startActivity from running when no app can handle the
        // VIEW intent; in that case nothing happens.
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(intent)
        }
    }

    override fun showTitles(titles: List<String>?) {
        // Old title rows are removed first so repeated calls do not stack titles. A null or empty
        // list leaves the container hidden.
        titlesContainer.removeAllViews()
        titlesContainer.isVisible = !titles.isNullOrEmpty()
        titles?.forEach {
            val holder = TitleViewHolder.create(requireContext().inflater(), titlesContainer)
            holder.bindTitle(it)
            titlesContainer.addView(holder.itemView)
        }
    }

    override fun showCertificate(
        certificateNumber: String?,
        endDate: String?,
        dateOfBirthOwner: String?,
        ownerFullName: String?,
    ) {
        // Each of the four fields controls its value view and its caption together. Text is
        // written only when a value is present, and a null or empty value hides both views,
        // leaving the old text in place.
        val isNumberEmpty = certificateNumber.isNullOrEmpty()
        val isPeriodEmpty = endDate.isNullOrEmpty()
        val isBirthEmpty = dateOfBirthOwner.isNullOrEmpty()
        val isOwnerEmpty = ownerFullName.isNullOrEmpty()

        if (!isNumberEmpty) {
            certificateNumberLabel.text = certificateNumber
        }
        certificateNumberInfoLabel.isVisible = !isNumberEmpty
        certificateNumberLabel.isVisible = !isNumberEmpty
        if (!isPeriodEmpty) {
            // The end date gets a localized caption in front: an endDate of "31.12" becomes the
            // caption, a space, then "31.12".
            certificatePeriodLabel.text = "${getString(CoreR.string.insurance_program_end_date_label)} $endDate"
        }
        certificatePeriodLabel.isVisible = !isPeriodEmpty
        certificatePeriodInfoLabel.isVisible = !isPeriodEmpty
        if (!isBirthEmpty) {
            dateOfBirthLabel.text = dateOfBirthOwner
        }
        dateOfBirthLabel.isVisible = !isBirthEmpty
        dateOfBirthInfoLabel.isVisible = !isBirthEmpty
        if (!isOwnerEmpty) {
            ownerFullNameLabel.text = ownerFullName
        }
        ownerInfoLabel.isVisible = !isOwnerEmpty
        ownerFullNameLabel.isVisible = !isOwnerEmpty
    }

    override fun showImage(imageUrl: String?) {
        // loadRoundedImage receives the view's width and height as the target size. Those are only
        // final after layout, so the load waits for doOnLayout until the view is laid out with no
        // layout pending.
        if (!pictureView.isLaidOut || pictureView.isLayoutRequested) {
            pictureView.doOnLayout {
                pictureView.loadRoundedImage(
                    imageUrl,
                    PlatformR.drawable.image_stub,
                    requireContext().dimenPx(CoreR.dimen.radius_corner_big),
                    pictureView.width to pictureView.height,
                )
            }
        } else {
            pictureView.loadRoundedImage(
                imageUrl,
                PlatformR.drawable.image_stub,
                requireContext().dimenPx(CoreR.dimen.radius_corner_big),
                pictureView.width to pictureView.height,
            )
        }
    }

    override fun showCallOptions(
        emergencyCall: Boolean,
        appointmentCall: Boolean,
        callback: Boolean,
        dispatchCenterChat: Boolean,
        buyTravelingPolicy: Boolean,
        pharmacy: Boolean,
        buyTravelingPolicyWithUrl: Boolean,
        appointmentDoctorCall: Boolean,
        chat: Boolean,
    ) {
        // The parameters do not map by name order: appointmentCall drives
        // makeDoctorAppointmentButton, and appointmentDoctorCall drives makeAppointmentButton. The
        // setXxxVisible methods further down change single buttons later, so the last call wins.
        callEmergencyButton.isVisible = emergencyCall
        callMeBackButton.isVisible = callback
        callCenterMessageBtn.isVisible = dispatchCenterChat
        makeDoctorAppointmentButton.isVisible = appointmentCall
        dmsButton.isVisible = buyTravelingPolicy
        dmsUrlButton.isVisible = buyTravelingPolicyWithUrl
        makeAppointmentButton.isVisible = appointmentDoctorCall
        pharmacyLinkButton.isVisible = pharmacy
        chatButton.isVisible = chat
    }

    override fun loadClinicDetails() {
        presenter.detailsDelegate.load()
    }

    override fun openInsuranceActivation() {
        // When this returns, the onActivityResult branch for code 1 replays a dmsButton click on
        // RESULT_OK, which calls openAuthUrl again.
        SimpleActivateActivity.start(requireActivity(), 3, this, 1)
    }

    override fun openChatRoom(roomId: Long) {
        navigationRouter.navigate(Navigator.Screen.ChatRoom(roomId, "Меню"))
    }

    /**
     * Dispatches on the request code, and any code not listed here goes to super. Code 4444 is the
     * one showCallBackRequested passes to the callback-time screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Program activation
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    dmsButton.performClick()
                }
            }

            // Clinic chosen for a chat
            2 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // This branch uses the untyped extra, and a missing or wrong-typed value is
                    // silently ignored instead of throwing as chooserLauncher does.
                    val clinicPair = data?.getSerializableExtra("extra::clinic_id") as? Pair<*, *>
                    if (clinicPair != null) {
                        presenter.chatStarterDelegate.setClinicId((clinicPair.first as Number).toLong())
                        presenter.chatStarterDelegate.onGoToClinicChatRoom(null)
                    }
                }
            }

            // Phone edit flow
            3456 -> {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.onPerformRequestClinicCallBack()
                } else if (resultCode == errorResultCode()) {
                    val error = data?.getStringExtra("extra::stupid_error")
                    if (!error.isNullOrEmpty()) {
                        showErrorMessage(message = error)
                    }
                }
            }

            // Call back time chosen
            4444 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Falls back to -1L when data is null or the extra is missing, and sends the
                    // request anyway.
                    val time = data?.getLongExtra("extra::call_back_time", -1L) ?: -1L
                    presenter.clinicCallBackDelegate.sendCallbackRequest(time)
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDoctorClick(doctorId: Long) {
        openDoctorProfile(doctorId)
    }

    override fun onDoctorChatSelected(clinicId: Long) {
        // With the new chat flow, the clinic id is stored, the previous room is reset, and the
        // clinic's room is opened with that id, in that order. Otherwise a ChatActivityInterface
        // host opens doctor search with the Destination from the arguments, and any other host
        // forwards to the online doctor search list.
        if (isNewChatFlowEnabled()) {
            presenter.chatStarterDelegate.setClinicId(clinicId)
            presenter.chatStarterDelegate.resetChatRoom()
            presenter.chatStarterDelegate.onGoToClinicChatRoom(clinicId)
        } else if (activity is ChatActivityInterface) {
            val router = destinationRouter
            // requireArguments throws when the fragment has no arguments, and `error` throws when
            // DESTINATION_KEY holds no Destination.
            val bundle = requireArguments()
            val destination = if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("DESTINATION_KEY", Destination::class.java)
            } else {
                bundle.getParcelable<Destination>("DESTINATION_KEY")
            } ?: error("No required Parcelable for key: DESTINATION_KEY in the bundle: $bundle")
            router.openDoctorSearch(ScreenSource.Insurance.ProgramDetails, destination, "")
        } else {
            destinationRouter.forwardTo(Destination.DoctorSearch.SearchList(DoctorListMode.Search.Online.All, ScreenSource.Insurance.ProgramDetails))
        }
    }

    override fun onClinicChatSelected() {
        // Launches through chooserLauncher, so the selected clinic comes back to that callback and
        // not to onActivityResult.
        navigationRouter.navigate(
            Navigator.Screen.ClinicChatSearch(
                context = requireContext(),
                fragmentActivityResultLauncher = chooserLauncher,
            ),
        )
    }

    override fun openClinicChatSearch() {
        onClinicChatSelected()
    }

    override fun showProgram(programId: Long, clinicIdForProgram: Long?) {
        navigationRouter.navigate(Navigator.Screen.InsuranceProgram(programId, clinicIdForProgram))
    }

    override fun showDoctor(doctorViewModel: MiniDoctorViewModel?, isCallAvailable: Boolean) {
        // The container is cleared on every call. The non-null assertion holds because hasDoctor
        // was checked, and `this` is passed as the holder's DoctorCallListener. Without a doctor,
        // both the label and the container are hidden.
        personalDoctorContainer.removeAllViews()
        val hasDoctor = doctorViewModel != null
        if (hasDoctor) {
            val holder = GarnoTroViewHolder.create(requireContext().inflater(), personalDoctorContainer)
            holder.bind(doctorViewModel!!, isCallAvailable, this)
            personalDoctorContainer.addView(holder.itemView)
        }
        personalDoctorLabel.isVisible = hasDoctor
        personalDoctorContainer.isVisible = hasDoctor
    }

    override fun callDispatcher(dispatcherPhone: String?) {
        // Only shows or hides the dispatcher number and its label; the call itself starts from
        // dispatcherPhoneLabel's click listener.
        val isDispatcherEmpty = dispatcherPhone.isNullOrEmpty()
        if (!isDispatcherEmpty) {
            dispatcherPhoneLabel.text = dispatcherPhone
        }
        dispatcherPhoneLabel.isVisible = !isDispatcherEmpty
        dispatcherLabel.isVisible = !isDispatcherEmpty
    }

    override fun showError(message: Int) {
        showInfoMessage(message)
    }

    override fun showError(error: Throwable) {
        // Passes 0 as the message resource together with the throwable's text.
        showErrorMessage(0, error?.message)
    }

    override fun selectFiles(selectedId: Long, fileIds: LongArray) {
        presenter.fileHandlerDelegate.uploadFiles(selectedId, fileIds)
    }

    override fun showDocuments(documents: List<FileModel>) {
        // The adapter and layout manager are created once, on the first non-empty list. An empty
        // list before that leaves the adapter null. An empty list afterwards submits an empty
        // mapping and hides the section.
        if (documents.isNotEmpty() && documentsAdapter == null) {
            documentsRecycler.layoutManager = LinearLayoutManager(requireContext())
            documentsRecycler.itemAnimator = DefaultItemAnimator()
            documentsAdapter = DocumentsAdapter(requireContext(), this)
            documentsRecycler.adapter = documentsAdapter
        }
        val isEmpty = documents.isEmpty()
        documentsTitleLabel.isVisible = !isEmpty
        documentsRecycler.isVisible = !isEmpty
        documentsAdapter?.submit(DocumentsAdapter.mapFiles(documents))
    }

    override fun setBuyPolicyLoading(isLoading: Boolean) {
        // Only dmsButton is disabled while loading; dmsUrlButton stays enabled.
        dmsButton.isEnabled = !isLoading
    }

    override fun showServices(services: String?, servicesAsHtml: String?) {
        // Services count as present when the plain text is non-empty or the HTML is non-blank.
        // With services null and HTML "<b>x</b>", the section label is shown.
        val hasServices = !services.isNullOrEmpty() || !servicesAsHtml.isNullOrBlank()
        servicesAsHtml?.let {
            servicesAsHtmlTv.setTextOrGone(Html.fromHtml(it))
            // LinkMovementMethod makes links in the parsed HTML clickable. When servicesAsHtml is
            // null, that view is left as it was.
            servicesAsHtmlTv.movementMethod = LinkMovementMethod.getInstance()
        }
        servicesTv.setTextOrGone(services)
        servicesLabel.isVisible = hasServices
    }

    override fun showPhones(phone: String, additionalPhone: String) {
        // Shows InsuranceCallFragment as a dialog, with onPhoneClick as the callback that dials
        // the chosen number.
        val starter = InsuranceCallFragment.create(::onPhoneClick, phone, additionalPhone)
        starter.showIn(this)
    }

    override fun showClinic(clinic: ClinicModel?, isAvailableOther: Boolean) {
        // The clinic row is filled even when clinic is null. Only a non-null clinic gets the click
        // listener and map marker, and the map is made visible in every case.
        val hasClinic = clinic != null
        clinicView.run {
            // The row gets 16 dp of start padding and 18 dp of end padding, with no vertical
            // padding.
            val horizontalPadding = context.dpToPx(16f)
            val endPadding = context.dpToPx(18f)
            setPadding(horizontalPadding, 0, endPadding, 0)
            requireViewById<TextView>(R.id.ic_tv_clinic_name).text = clinic?.name
            requireViewById<TextView>(R.id.ic_tv_clinic_address).text = clinic?.location?.address
            requireViewById<ImageView>(R.id.ic_iv_avatar).loadImage(clinic?.getThumbUri(), CoreR.drawable.ic_stub_clinic)
            requireViewById<View>(R.id.ic_view_connected_status).gone()
            if (clinic != null) {
                val id = clinic.id
                setOnClickListener { navigationRouter.navigate(Navigator.Screen.Clinic(id)) }
            }
        }
        if (clinic != null) {
            val location = clinic.location
            if (location != null) {
                // The map receives only this clinic's location, and the second argument is null.
                mapScreen.showLocations(listOf(location), null)
            }
        }
        clinicAddressLabel.text = "${clinic?.location?.city?.name} ${clinic?.location?.address}"
        clinicRouteLabel.setOnClickListener {
            val context = context
            if (context != null) {
                val latitude = clinic?.location?.latitude!!
                val longitude = clinic.location?.longitude!!
                context.openRoute(latitude to longitude)
            }
        }
        otherClinicsLabel.isVisible = isAvailableOther
        clinicContainer.isVisible = hasClinic
        mapScreen.setMapVisible(true)
    }

    fun openClinic(clinicId: Long) {
        navigationRouter.navigate(Navigator.Screen.Clinic(clinicId))
    }

    override fun onClinicClick(clinicId: Long) {
        openClinic(clinicId)
    }

    override fun onClinicIdBound(clinicId: Long?) {
        // A null id leaves the clinic id already stored on the chat starter unchanged.
        if (clinicId != null) {
            presenter.chatStarterDelegate.setClinicId(clinicId)
        }
    }

    override fun showAddPhoneRequired() {
        showErrorMessage(CoreR.string.owner_phone_empty)
    }

    override fun showClinicChatNotAvailable() {
        showErrorMessage(CoreR.string.clinic_chat_is_not_available)
    }

    override fun setMakeAppointmentVisible(visible: Boolean) {
        makeAppointmentButton.isVisible = visible
    }

    override fun showPhoneVerification() {
        destinationRouter.forwardTo(Destination.Settings.PatientPhoneEditFlow)
    }

    override fun openChat(targets: List<ChatTarget>, clinicId: Long?) {
        navigationRouter.navigate(Navigator.Screen.ChatTargetSelection(this, targets, clinicId))
    }

    fun openDoctorProfile(doctorId: Long) {
        navigationRouter.navigate(Navigator.Screen.DoctorProfile(doctorId))
    }

    override fun setChatVisible(canAdd: Boolean) {
        chatButton.isVisible = canAdd
    }

    override fun showPharmacyUrl(url: String?) {
        // A null or empty URL hides the pharmacy button. Otherwise the click opens the URL through
        // the same resolveActivity check as openPolicyPurchaseUrl.
        if (url.isNullOrEmpty()) {
            pharmacyLinkButton.gone()
            return
        }
        pharmacyLinkButton.visible()
        pharmacyLinkButton.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            if (intent.resolveActivity(requireContext().packageManager) != null) {
                startActivity(intent)
            }
        }
    }

    override fun setCallbackVisible(visible: Boolean) {
        callMeBackButton.isVisible = visible
    }

    override fun setPolicyVisible(visible: Boolean) {
        callEmergencyButton.isVisible = visible
    }

    override fun showCertificateFile(file: FileModel?) {
        // For a file, the original URI is used, falling back to the thumbnail URI, and nothing
        // happens when both are null. This method never makes the button visible, it only hides it
        // when there is no file.
        if (file != null) {
            btnDownloadCert.setOnClickListener {
                val originalUri = file.getOriginalUri() ?: file.getThumbUri()
                if (originalUri != null) {
                    documentDownloader.startDownload(file.getDownloadFileName(), originalUri, "ДМС")
                }
            }
        } else {
            btnDownloadCert.visibility = View.GONE
        }
    }

    override fun reloadDetails() {
        presenter.detailsDelegate.reload()
    }

    override fun onClinicSelected(clinicId: Long) {
        presenter.clinicCallBackDelegate.requestCallBack(clinicId)
    }

    override fun showCallBackRequested() {
        // Request code 4444 brings the chosen callback time back to onActivityResult, which sends
        // it to clinicCallBackDelegate.
        navigationRouter.navigate(Navigator.Screen.CallBackRequest(requireActivity(), this, 4444, "Меню"))
    }

    override fun showChatStarterProgress(isInProgress: Boolean, error: Throwable?) {
        // Only toggles progress; the error argument is not shown here.
        showProgress(isInProgress)
    }

    override fun showClinicCallBackProgress(isInProgress: Boolean, error: Throwable?) {
        // An error is shown when present. Progress ending with no error shows the success message,
        // so a start call with isInProgress true shows nothing.
        progressHost.setProgressVisible(isInProgress)
        if (error != null) {
            showError(error)
        } else if (!isInProgress) {
            showInfoMessage(CoreR.string.callback_request_success)
        }
    }

    override fun showCallBackError() {
        showErrorMessage(CoreR.string.clinic_call_back_is_not_available)
    }

    override fun onDownloadStarted(fileName: String) {
        // The toast text is built from a format string with the file name; with no context
        // attached, a null message is passed.
        showInfoMessage(message = context?.getString(CoreR.string.file_download_started, fileName))
    }

    override fun onDownloadFinished(fileName: String, fileUri: String) {
        documentDownloader.startDownload(fileName, fileUri, "ДМС")
    }

    override fun onDownloadComplete(file: File) {
        // Opens the finished file with an app chooser, sharing it through this app's FileProvider
        // authority.
        context?.openFileWithChooser(file, fileProviderAuthority(), CoreR.string.intent_chooser_title)
    }

    /** The personal doctor's call goes through the insurer's dispatcher. */
    override fun onCallClick() {
        presenter.detailsDelegate.onDispatcherPhoneClick()
    }

    /** The chat starts without a dialog of its own here: nothing to close. */
    override fun dismissStarter() {}

    companion object
}
