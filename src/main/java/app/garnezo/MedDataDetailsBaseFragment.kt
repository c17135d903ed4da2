/*
 * Base screen for the details of one medical record. Subclasses supply the views through the open
 * properties and the presenter's delegates through delegateHost. Its show and set methods fill and
 * hide those views. onCreate reads the record ids from the arguments and passes them to the
 * delegate host. onViewCreated wires up comments and connections, starts collecting the view
 * model's state and events, and installs the result handler. Clicks on doctors, clinics, files,
 * signatures and connections lead either to router navigation, to an action dispatch, or to the
 * abstract openDocument, openDigitalSignature and reloadDetails.
 */
package app.garnezo

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.ActionDispatcher
import app.actions.canNavigate
import app.android.ext.closeScreen
import app.android.ext.setDestinationResult
import app.android.ext.setResultHandler
import app.attachments2.DocumentsAdapter
import app.attachments2.DownloadCallbacks
import app.attachments2.FileDownloader
import fragments.BaseFragment
import app.common.Destroyable
import app.common.Logger
import app.files.fileProviderAuthority
import app.format.longDate
import app.format.toUiDateTime
import app.fragment.base.openFileWithChooser
import app.fragment.base.openUri
import app.fragment.base.resultCodeOk
import app.fragment.base.resultCodeUpdated
import app.navigation2.Navigator
import app.ui.TimeZoneProvider
import app.ui.images.loadImage
import app.ui.sections.showCaseHistory
import recycler.AdapterCallbacks
import app.ui.viewholders.DigitalSignatureCallbacks
import app.ui.viewholders.DigitalSignatureViewHolder
import app.ui.views.clear
import app.ui.views.gone
import app.ui.views.setMarginBottomDimen
import app.ui.views.setMarginDimen
import app.ui.views.showText
import app.ui.views.visible
import coreui.LoadingDialog
import coreui.R
import java.io.File
import java.time.Instant
import java.time.LocalDateTime
import java.util.Date
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import me.ondoc.data.models.DigitalSignatureModel
import me.ondoc.data.models.FileModel
import me.ondoc.data.models.HumanGender
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.PatientModel
import me.ondoc.data.models.local.LocalGarneZoRecordModel
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.data.models.getThumbUri
import me.ondoc.patient.data.models.goToAddEditMedRecordByType
import me.ondoc.patient.data.models.goToMedRecordDetailsByType
import me.ondoc.patient.data.models.vm.MiniClinicViewModel
import me.ondoc.patient.data.models.vm.MiniDoctorViewModel
import me.ondoc.patient.ui.adapters.vh.clinic.MiniClinicCallbacks
import me.ondoc.patient.ui.adapters.vh.clinic.MiniClinicViewHolder
import me.ondoc.patient.ui.adapters.vh.doctor.MiniDoctorCallbacks
import me.ondoc.patient.ui.adapters.vh.doctor.MiniDoctorViewHolder
import me.ondoc.platform.config.JsonConfig
import me.ondoc.platform.ui.widgets.AddCommentsView
import me.ondoc.platform.ui.widgets.MedRecordConnectionsView
import me.ondoc.platform.ui.widgets.MedRecordConsultationTypeView
import garnezo.AppointmentArgs
import garnezo.CaseHistoryView
import garnezo.CommentsView
import garnezo.ComplaintsView
import garnezo.ConclusionView
import garnezo.ConnectionsView
import garnezo.ConsultationTypeView
import garnezo.DiagnosisView
import garnezo.DigitalSignatureView
import garnezo.EditableView
import garnezo.ExternalLinkView
import garnezo.FilesView
import garnezo.MedDataDateView
import garnezo.MedRecordActions
import garnezo.PaymentActionListener
import garnezo.RecordNavigationView
import garnezo.MedDataSourceView
import garnezo.MedDataTitleView
import garnezo.MiniClinicView
import garnezo.MiniDoctorView
import garnezo.MkbNameView
import garnezo.ProgressView
import garnezo.RecommendationsView
import medrecord.ui.GarneZoCallbacks
import medrecord.ui.MedRecordListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import appointments.R as AppointmentR
import branding.R as BrandingR
import menus.R as MenuR

/**
 * Every view property defaults to null. Each show method checks its view first and does nothing,
 * or skips that part, when a subclass has not overridden it, so a subclass only needs to supply
 * the sections its layout has.
 */
abstract class MedDataDetailsBaseFragment : BaseFragment(), MedDataTitleView, MiniClinicCallbacks, MiniDoctorCallbacks, DigitalSignatureCallbacks, DownloadCallbacks, MedDataDateView, MedDataSourceView, ConsultationTypeView, ComplaintsView, DiagnosisView, MkbNameView, CaseHistoryView, ConclusionView, RecommendationsView, FilesView, MiniDoctorView, MiniClinicView, ConnectionsView, MedRecordListener, DigitalSignatureView, EditableView, GarneZoCallbacks, CommentsView, AdapterCallbacks<Long>, ProgressView, ExternalLinkView, MedRecordActions, RecordNavigationView, PaymentActionListener, DigitalSignatureDialogListener {
  /**
   * Created lazily on the first shareFile call. This fragment is passed as the callbacks, so
   * download progress comes back through onDownloadStarted and onDownloadComplete.
   */
  internal val fileDownloader: FileDownloader by lazy {
    FileDownloader(BrandingR.string.app_name, activity, this)
  }

  /**
   * Set once in onCreate from the arguments. If the bundle exists but lacks the key,
   * Bundle.getLong gives 0, not -1; -1 remains only when there are no arguments at all.
   */
  var medicalDataId: Long = -1L
    private set

  var medicalRecordId: Long = -1L
    private set

  val actionDispatcher: ActionDispatcher by inject()

  val router: Navigator<Destination> by inject(Destination.qualifier())

  private val jsonConfig: JsonConfig by inject()

  private val timeZoneProvider: TimeZoneProvider by inject()

  /** The signed document of the signature shown, which the signature dialog's document item opens. */
  private var signedDocumentId = -1L

  /**
   * The destination is read from the "DESTINATION_KEY" argument and handed to Koin as the view
   * model's parameter. API 33 and above use the class-typed getParcelable. Older versions use the
   * deprecated untyped one. A missing destination makes the first viewModel access throw an
   * IllegalStateException.
   */
  val viewModel: MedDataDetailsViewModel by viewModel {
    val bundle = requireArguments()
    val destination: Destination? = if (Build.VERSION.SDK_INT >= 33) {
      bundle.getParcelable("DESTINATION_KEY", Destination::class.java)
    } else {
      @Suppress("DEPRECATION")
      bundle.getParcelable("DESTINATION_KEY")
    }
    checkNotNull(destination) { "No required Parcelable for key: DESTINATION_KEY in the bundle: $bundle" }
    parametersOf(destination)
  }

  /**
   * Lazy because it needs the activity. It is first touched when the state flow emits, after the
   * view exists.
   */
  private val loadingDialog: LoadingDialog by lazy {
    LoadingDialog(requireActivity())
  }

  open val filesTitleView: TextView? = null
  open val filesRecyclerView: RecyclerView? = null
  open var filesAdapter: DocumentsAdapter? = null
  open val commentsView: AddCommentsView? = null
  open val titleView: TextView? = null
  open val sourceImageView: ImageView? = null
  open val sourceView: TextView? = null
  open val dateView: TextView? = null
  open val consultationTypeView: MedRecordConsultationTypeView? = null
  open val buttonsContainer: LinearLayout? = null
  open val diagnosisTitleView: TextView? = null
  open val mkbView: TextView? = null
  open val diagnosisView: TextView? = null
  open val complaintsTitleView: TextView? = null
  open val complaintsView: TextView? = null
  open val caseHistoryTitleView: TextView? = null
  open val caseHistoryView: TextView? = null
  open val conclusionTitleView: TextView? = null
  open val conclusionView: TextView? = null
  open val recommendationsTitleView: TextView? = null
  open val recommendationsView: TextView? = null
  open val connectionsContainer: ViewGroup? = null
  open val connectionsView: MedRecordConnectionsView? = null

  /**
   * Both flows are collected in the view lifecycle's scope, so collection stops in onDestroyView.
   * A recreated view subscribes again through onViewCreated without leaving a duplicate collector.
   */
  private fun subscribeToViewModel() {
    viewModel.state
      .onEach { state -> loadingDialog.setLoading(state.isLoading) }
      .launchIn(viewLifecycleOwner.lifecycleScope)
    viewModel.events
      .onEach { event ->
        when (event) {
          is MedDataDetailsViewModel.Event.ShowError -> showError(error = event.error)
        }
      }
      .launchIn(viewLifecycleOwner.lifecycleScope)
  }

  public override fun showCaseHistory(caseHistory: String?) {
    showCaseHistory(this.caseHistoryTitleView, this.caseHistoryView, caseHistory)
  }

  /**
   * The shared title stays visible while either the diagnosis text or the MKB text is visible.
   * showDiagnosis and showMkbName both rerun this after updating their view, so the title follows
   * whichever of the two changed last.
   */
  public open fun updateDiagnosisTitleVisibility() {
    val diagnosisTitleView = diagnosisTitleView ?: return
    val hasValue = diagnosisView?.visibility == View.VISIBLE || mkbView?.visibility == View.VISIBLE

    diagnosisTitleView.visibility = if (hasValue) View.VISIBLE else View.GONE
  }

  public override fun onRecordSelected(medicalDataId: Long, type: MedRecordType, canComment: Boolean) {
    // The destination takes the record type as its ordinal, so reordering MedRecordType entries
    // changes what this passes.
    router.forwardTo(Destination.CommentsList(medicalDataId, type.ordinal, canComment))
  }

  /**
   * Called after showFiles sets the recycler's visibility; the title simply mirrors it.
   */
  public open fun updateFilesVisibility() {
    val filesTitleView = filesTitleView ?: return
    filesTitleView.visibility = if (filesRecyclerView?.visibility == View.VISIBLE) View.VISIBLE else View.GONE
  }

  public override fun showTypeAndService(consultationType: String?, serviceName: String?) {
    consultationTypeView?.setConsultationType(consultationType, serviceName)
  }

  /**
   * The file id is stored before the container check, so the signature dialog gets the right
   * document even without a container. It becomes -1 when the model or its file is null.
   */
  public override fun showDigitalSignature(digitalSignatureModel: DigitalSignatureModel?) {
    signedDocumentId = digitalSignatureModel?.file?.id ?: -1L
    val container: ViewGroup = connectionsContainer ?: return
    DigitalSignatureViewHolder.bindAll(requireActivity().layoutInflater, container, digitalSignatureModel, this)
  }

  /**
   * Runs from onViewCreated, after onCreate has already set medicalDataId from the arguments.
   */
  fun setupCommentsView() {
    val commentsView = commentsView ?: return

    commentsView.setMedicalDataId(medicalDataId)
    commentsView.setAddCommentsCallbacks(this)
  }

  public override fun showConclusion(conclusion: String?) {
    showCaseHistory(this.conclusionTitleView, this.conclusionView, conclusion)
  }

  public override fun showConnections(isAvailable: Boolean, connections: List<LocalGarneZoRecordModel>) {
    val connectionsView = connectionsView ?: return

    connectionsView.setItems(connections)
    // Items are set even when the view ends up hidden. It shows only if connections are available
    // and the list is non-empty.
    connectionsView.setVisibility(
      if (isAvailable && !connections.isEmpty()) {
        View.VISIBLE
      } else {
        View.GONE
      },
    )
  }

  protected abstract fun openDocument(documentId: Long)

  public override fun showSource(source: String?, patient: PatientModel?) {
    val sourceView = sourceView ?: return

    // Only the three known source strings show a label. Any other value, including null, hides the
    // source text. Only the "user" case loads an image into sourceImageView.
    when (source) {
      "user" -> {
        sourceView.setText(R.string.med_record_source_patient)
        sourceView.visible()

        val sourceImageView = sourceImageView
        if (sourceImageView != null) {
          // The thumbnail uri may be null when there is no patient or photo. The placeholder is
          // then chosen by gender, with a neutral one when the gender is unknown.
          val uri: String? = patient?.photo?.getThumbUri()
          val gender: HumanGender? = patient?.gender

          val placeholder = when (gender) {
            HumanGender.Female -> R.drawable.uikit_profile_female
            HumanGender.Male -> R.drawable.uikit_profile_male
            else -> R.drawable.uikit_ic_abstract_person
          }

          sourceImageView.loadImage(uri, placeholder)
        }
      }

      "doctor" -> {
        sourceView.setText(R.string.created_by_specialist)
        sourceView.visible()
      }

      "clinic" -> {
        sourceView.setText(R.string.med_record_source_clinic)
        sourceView.visible()
      }

      else -> sourceView.gone()
    }
  }

  /**
   * Reached from the appointment button that showClinic inflates.
   */
  fun onAppointmentRequested(args: AppointmentArgs) {
    delegateHost.medDataAppointmentDelegate.showAppointment(args)
  }

  protected abstract fun openDigitalSignature(digitalSignatureId: Long)

  public override fun onDownloadStarted(fileName: String) {
    showMessage(message = context?.getString(R.string.file_download_started, fileName))
  }

  public open fun setDateText(dateUi: String) {
    dateView?.showText(dateUi)
  }

  /**
   * The file opens only while the fragment is attached. If the download finishes after detaching,
   * context is null and the file is not opened.
   */
  public override fun onDownloadComplete(file: File) {
    val context = context
    if (context != null) {
      context.openFileWithChooser(file, fileProviderAuthority(), R.string.intent_chooser_title)
    }
  }

  /**
   * Manages one doctor card in buttonsContainer, found by a MiniDoctorViewHolder tag on its item
   * view. A null doctor destroys and removes that card. A non-null doctor rebinds an existing card
   * or creates one.
   */
  public override fun showDoctor(doctor: MiniDoctorViewModel?) {
    val buttons = buttonsContainer ?: return
    var holder: MiniDoctorViewHolder? = null

    if (doctor == null) {
      var index = -1
      // Every matching child is destroyed, but only the last matching index is removed.
      buttons.children.forEachIndexed { i, child ->
        if (child.getTag() is MiniDoctorViewHolder) {
          (child.getTag() as? Destroyable)?.destroy()

          index = i
        }
      }

      if (index != -1) {
        buttons.removeViewAt(index)
      }
    } else {
      for (child in buttons.children) {
        if (child.getTag() is MiniDoctorViewHolder) {
          val tag = child.getTag()
          holder = tag as MiniDoctorViewHolder
        }
      }

      if (holder == null) {
        holder = MiniDoctorViewHolder.create(requireActivity().layoutInflater, buttons)
        val itemView = holder.itemView
        // The tag is how later calls find this card again, both to reuse it and to remove it.
        itemView.setTag(holder)

        // The first child in the container gets the default margin and later ones a quarter
        // margin. For example, with the clinic card already present, the doctor card gets
        // margin_quarter.
        if (buttons.getChildCount() > 0) {
          itemView.setMarginDimen(R.dimen.margin_quarter)
        } else {
          itemView.setMarginDimen(R.dimen.margin_default)
        }

        itemView.setMarginBottomDimen(R.dimen.margin_quarter)

        // Keep the holder above the appointment button, if there is one
        val btnIndex = buttons.children.indexOfFirst { it is Button }

        // When there is no Button, indexOfFirst returns -1 and addView appends the card at the
        // end.
        buttons.addView(itemView, btnIndex)
      }

      holder.bind(doctor, this)
    }
  }

  open fun shareFile(fileName: String, fileUri: String) {
    fileDownloader.startDownload(fileName, fileUri, "Медицинская карта")
  }

  public override fun showMedRecordType(medRecordType: MedRecordType, medicalDataId: Long) {
    goToAddEditMedRecordByType(router, medRecordType, medicalDataId)
  }

  public override fun onClinicSelected(clinicId: Long) {
    // When this fragment can navigate, the clinic screen is opened through the router. Otherwise
    // the request goes to the action dispatcher.
    if (canNavigate(this)) {
      router.forwardTo(Destination.SyneTec(Destination.SyneTec.Mode.Self(false, clinicId)))
    } else {
      actionDispatcher.dispatch(ActionDispatcher.Action.OpenClinic(clinicId))
    }
  }

  open fun clearTitles() {
    titleView?.clear()
    diagnosisTitleView?.clear()
    complaintsTitleView?.clear()
    caseHistoryTitleView?.clear()
    conclusionTitleView?.clear()
    recommendationsTitleView?.clear()
    filesTitleView?.clear()
  }

  public override fun showFiles(files: List<FileModel>) {
    val filesRecyclerView = filesRecyclerView ?: return

    // The adapter is created once per view, on the first non-empty list. Later empty lists only hide the
    // recycler and keep the adapter. While no adapter exists, submit is skipped.
    if (!files.isEmpty() && filesAdapter == null) {
      filesRecyclerView.setLayoutManager(LinearLayoutManager(requireContext()))
      filesRecyclerView.setItemAnimator(DefaultItemAnimator())

      filesAdapter = DocumentsAdapter(requireContext(), this)
      filesRecyclerView.setAdapter(filesAdapter)
    }

    filesRecyclerView.visibility = if (!files.isEmpty()) View.VISIBLE else View.GONE

    filesAdapter?.submit(DocumentsAdapter.mapFiles(files))
    updateFilesVisibility()
  }

  /**
   * The progress indicator follows isInProgress. A non-null error is shown as well, even together
   * with the progress change.
   */
  public override fun onLoadingDataProgress(isInProgress: Boolean, error: Throwable?) {
    progressHost.setProgressVisible(isInProgress)
    if (error != null) {
      showError(error = error)
    }
  }

  public override fun setEditEnabled(canEdit: Boolean) {
    // With canEdit true, the menu is requested and onCreateOptionsMenu inflates the edit menu.
    // With false, no menu is shown.
    setHasOptionsMenu(canEdit)
  }

  public override fun showDiagnosis(diagnosis: String?) {
    showCaseHistory(
      textView = this.diagnosisView,
      text = diagnosis,
    ) { this.updateDiagnosisTitleVisibility() }
  }

  public override fun showMkbName(mkbName: String?) {
    showCaseHistory(
      textView = this.mkbView,
      text = mkbName,
    ) { this.updateDiagnosisTitleVisibility() }
  }

  public override fun onRecordClicked(medicalDataId: Long, medicalRecordId: Long, medRecordType: MedRecordType) {
    delegateHost.goToMedDataDetailsDelegate.onMedRecordSelected(medicalDataId, medicalRecordId, medRecordType)
  }

  public override fun showRecommendations(recommendations: String?) {
    showCaseHistory(this.recommendationsTitleView, this.recommendationsView, recommendations)
  }

  public override fun openRecord(medicalDataId: Long, medicalRecordId: Long, medRecordType: MedRecordType) {
    goToMedRecordDetailsByType(router, medicalDataId, medicalRecordId, medRecordType)
  }

  /**
   * The signed document id is read at click time, so it reflects the last showDigitalSignature
   * call. The listener object routes both dialog items back to this fragment's abstract open
   * methods.
   */
  public override fun onSignatureClick(digitalSignatureId: Long) {
    DigitalSignatureDialog
      .newInstance(
        digitalSignatureId,
        signedDocumentId,
        object : DigitalSignatureDialogListener {
          public override fun onDigitalSignatureClick(digitalSignatureId: Long) {
            this@MedDataDetailsBaseFragment.openDigitalSignature(digitalSignatureId)
          }

          public override fun onDocumentClick(documentId: Long) {
            this@MedDataDetailsBaseFragment.openDocument(documentId)
          }
        },
      ).show(getChildFragmentManager(), null)
  }

  // A dialog restored without its listener finds the fragment through its parent.
  public override fun onDigitalSignatureClick(digitalSignatureId: Long) = openDigitalSignature(digitalSignatureId)

  public override fun onDocumentClick(documentId: Long) = openDocument(documentId)

  /**
   * Calls setupToolbar(true) once the activity has been created.
   */
  public override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    setupToolbar(true)
  }

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val arguments: Bundle? = arguments
    // The ids are given to the delegate host below, before any view exists, so the delegates can
    // use them when they load.
    medicalDataId = if (arguments != null) arguments.getLong("extra::med_data_id") else -1L
    medicalRecordId = if (arguments != null) arguments.getLong("extra::med_record_id") else -1L

    if (logEnabled) {
      Logger.d(
        loggerTag,
        "Showing consultation details for " + medicalDataId + ' ' + medicalRecordId,
      )
    }

    delegateHost.setMedicalDataId(medicalDataId)
    delegateHost.setMedicalRecordId(medicalRecordId)
  }

  public override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    inflater.inflate(MenuR.menu.edit, menu)
  }

  /**
   * Dropping the adapter lets showFiles build a fresh one for the next view, instead of keeping
   * one tied to the destroyed recycler.
   */
  public override fun onDestroyView() {
    super.onDestroyView()

    val commentsView = commentsView
    commentsView?.destroy()
    filesAdapter = null
  }

  public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Comments are set up first and then hidden. Some other code path must later make commentsView
    // visible.
    setupCommentsView()

    connectionsView?.setCallbacks(this)

    commentsView?.setVisibility(View.GONE)

    subscribeToViewModel()
    // "Updated" from a child screen passes an OK result with the returned intent back to this
    // screen's caller and reloads the details in place. A plain OK passes OK on and closes this
    // screen too. Any other code is ignored.
    setResultHandler { resultCode, intent, _ ->
      if (resultCode == resultCodeUpdated(this)) {
        // The record was changed: pass the result on and reload
        setDestinationResult(resultCodeOk(this), intent)
        reloadDetails()
      } else if (resultCode == resultCodeOk(this)) {
        setDestinationResult(resultCodeOk(this))
        closeScreen()
      }
    }
  }

  public override fun onDoctorSelected(doctorId: Long) {
    // Same routing rule as onClinicSelected: use the router when navigation is possible, otherwise
    // dispatch an action.
    if (canNavigate(this)) {
      router.forwardTo(Destination.DoctorProfile(doctorId))
    } else {
      actionDispatcher.dispatch(ActionDispatcher.Action.OpenDoctor(doctorId))
    }
  }

  public override fun showComplaints(complaints: String?) {
    showCaseHistory(this.complaintsTitleView, this.complaintsView, complaints)
  }

  public override fun showAppointment(args: AppointmentArgs) {
    // The request carries this screen's medicalRecordId along with the arguments, and goes to the
    // view model rather than to the appointment delegate.
    viewModel.onAction(AppointmentRequest(medicalRecordId, args))
  }

  public override fun setTitle(title: String?) {
    titleView?.showText(title)
  }

  /**
   * The first part manages the clinic card just as showDoctor manages the doctor card, keyed by a
   * MiniClinicViewHolder tag. The second part replaces the appointment button.
   */
  public override fun showClinic(clinic: MiniClinicViewModel?, appointmentArgs: AppointmentArgs?) {
    val lay = buttonsContainer
    var holder: MiniClinicViewHolder? = null

    if (lay != null) {
      if (clinic == null) {
        var index = -1
        lay.children.forEachIndexed { i, child ->
          if (child.getTag() is MiniClinicViewHolder) {
            (child.getTag() as? Destroyable)?.destroy()

            index = i
          }
        }

        if (index != -1) {
          lay.removeViewAt(index)
        }
      } else {
        for (child in lay.children) {
          if (child.getTag() is MiniClinicViewHolder) {
            val tag = child.getTag()
            holder = tag as MiniClinicViewHolder
          }
        }

        if (holder == null) {
          holder = MiniClinicViewHolder.create(requireActivity().layoutInflater, lay)
          val itemView = holder.itemView
          itemView.setTag(holder)

          if (lay.getChildCount() > 0) {
            itemView.setMarginDimen(R.dimen.margin_quarter)
          } else {
            itemView.setMarginDimen(R.dimen.margin_default)
          }

          itemView.setMarginBottomDimen(R.dimen.margin_quarter)

          val index = lay.children.indexOfFirst { it is Button }

          lay.addView(itemView, index)
        }

        holder.bind(clinic, this)
      }
    }

    val buttons = buttonsContainer ?: return

    // The button is left as it is when appointments are not allowed or no args are given. That
    // includes the case of a null clinic.
    if (!delegateHost.medDataAppointmentDelegate.isAppointmentAllowed() || appointmentArgs == null) {
      return
    }

    // The first Button in the container is taken as the old appointment button and removed before
    // inflating a new one, so repeated calls keep a single button at the end.
    val index = buttons.children.indexOfFirst { it is Button }

    if (index != -1) {
      buttons.removeViewAt(index)
    }

    requireActivity().layoutInflater.inflate(AppointmentR.layout.partial_button_mini_appointment, buttons)
    buttons
      .findViewById<View>(AppointmentR.id.partial_btn_make_appointment)
      ?.setOnClickListener { onAppointmentRequested(appointmentArgs) }
  }

  public override fun onUrlOpened(url: String) {
    // An empty url shows the invalid-link error instead of opening anything.
    if (url.length > 0) {
      requireActivity().openUri(Uri.parse(url))
    } else {
      showError(R.string.error_examination_invalid_link)
    }
  }

  public override fun setCommentEnabled(canComment: Boolean) {
    val commentsView = commentsView
    commentsView?.setCanComment(canComment)
  }

  public override fun onRecordAddRequested(medicalDataId: Long, type: MedRecordType) {
    router.forwardTo(Destination.CommentAddEdit(medicalDataId, type.ordinal, null))
  }

  /**
   * A null date gives an empty string. When the config hides the time, the epoch millis are
   * converted to a LocalDateTime in the provider's zone and formatted with longDate. For example,
   * 0 with a UTC zone becomes the date of 1970-01-01. Otherwise Date.toUiDateTime formats the
   * value with the context. Being final, subclasses change only setDateText, not this conversion.
   */
  final override fun showCreationTime(date: Long?) {
    val dateUi: String

    if (date != null) {
      val formatted: String?
      if (jsonConfig.medicalCardIsTimeHidden) {
        val zoneId = timeZoneProvider.zoneId
        val time = LocalDateTime.ofInstant(Instant.ofEpochMilli(date), zoneId)
        val formatter = longDate(zoneId)
        formatted = time.format(formatter)
      } else {
        formatted = Date(date).toUiDateTime(requireContext())
      }
      dateUi = formatted ?: ""
    } else {
      dateUi = ""
    }

    setDateText(dateUi)
  }

  /** The presenter's delegates, which the screen reaches through this host. */
  abstract val delegateHost: GarneZoDelegateHost<*>

  /** Loads the record again, after it was edited. */
  abstract fun reloadDetails()
}
