/*
 * Shows the user's clinic feed and handles actions on its cards: phone calls, callback requests,
 * chats, favorites and adding or finding a clinic. Feed data comes from the presenter's
 * clinicsOverviewDelegate, which serves as the list data source for ClinicFeedAdapter. showItems
 * then lays the feed out either as a vertical list or as a horizontal paged carousel with
 * indicator bars. Paging is driven by scrolling of the outer NestedScrollView, not of the list
 * itself. A separate ClinicsOverviewStore, built from the Destination in the fragment arguments,
 * drives a loading dialog and error messages. Results of started activities come back through
 * onActivityResult and are routed to presenter delegates by request code, and each clinic action
 * first calls setClinicId so the delegate works on that clinic.
 */
package clinics.overview

import app.analytics.PreviousScreen
import app.specialization.ui.quickFilterCallbacks
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import views.viewProperty
import coreui.LoadingDialog
import di.ComponentsHolder
import dimens.dpToPx
import app.android.ext.actionBarHeight
import androidx.core.content.ContextCompat.getColor
import androidx.core.content.ContextCompat.getDrawable
import platform.resultOk
import app.android.ext.statusBarHeight
import search.complex.FilterDiffListener
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.authflow.ListViewFragment
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.data.models.vm.ClinicFeedViewModel
import me.ondoc.patient.ui.screens.clinics.profile.CallbackLaterActivity
import app.navigation2.Navigator
import hosts.ClinicsHost
import me.ondoc.patient.ui.screens.patient.confirmation.ClinicAttachActivity
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import platform.dial
import app.fragment.base.openUri
import platform.resultError
import mvp.ListDataSource
import quickfilter.ItemSelectedListener
import quickfilter.QuickFilterCallbacks
import scope.SearchScope
import app.specialization.ui.SmallSpecializationGroupsView
import app.specialization.ui.SpecializationGroupsView
import recycler.canLoadMore
import recycler.configure
import recycler.loadMoreThreshold
import router.AnalyticsTracker
import et.AnalyticsTracker.Command
import welsavio.WelsaVioType as ClinicSearchType
import user.UserIdProvider
import androidx.core.view.isVisible
import app.view.ext.setVisibleOrGone as setVisible
import core.R as CoreR
import feature.R as FeatureR
import menus.R as MenuR
import theme.R as ThemeR
import uikit.R as UiKitR

class ClinicsOverviewFragment : ListViewFragment<ClinicFeedViewModel, Long, ClinicFeedAdapter>(), ClinicsOverviewView, View.OnClickListener,
  ClinicFeedCallbacks, FilterDiffListener, ClinicActionListener, QuickFilterCallbacks, ItemSelectedListener {

  override fun getTitleRes(): Int = CoreR.string.companies

  /**
   * These views are looked up from the inflated layout by id, so they can only be read once the
   * fragment's view exists.
   */
  val progressView: View by viewProperty(FeatureR.id.progress_container)
  val nestedScrollView: NestedScrollView by viewProperty(UiKitR.id.container_scroll)
  val quickSearchContainer: FrameLayout by viewProperty(FeatureR.id.fco_container_quick_search)
  val placeholdersPagerIndicatorView: ViewGroup by viewProperty(FeatureR.id.fco_pager_indicator_container)

  /**
   * Set only while the horizontal carousel is shown; it is detached again when showItems falls
   * back to the vertical list.
   */
  private var snapHelper: SnapHelper? = null

  /**
   * Holds the current carousel scroll listener so the next renderFeedIndicators call can remove it
   * before adding a new one; otherwise each feed update would add another listener.
   */
  private var pagerScrollListener: RecyclerView.OnScrollListener? = null

  private var isInHost = false

  private var addMenuItem: MenuItem? = null
  /**
   * Holds the requested visibility, because setAddButtonVisible may run before onCreateOptionsMenu
   * has created addMenuItem; the menu applies this value when it is built.
   */
  private var addMenuVisible = false

  override lateinit var presenter: ClinicsOverviewPresenter

  /**
   * Kept as a single instance so scheduleProgressHide can cancel a pending post of it before
   * posting again.
   */
  private val hideProgressRunnable = Runnable {
    hideProgressAndRefresh()
  }

  private val navigator: AnalyticsTracker by inject()
  private val destinationRouter: Navigator<Destination> by inject(Destination.qualifier())
  private val locationInfo: UserIdProvider by inject()

  /**
   * The store takes its Destination from the fragment arguments under DESTINATION_KEY; the typed
   * getParcelable overload exists only from API 33, so older versions use the deprecated one. A
   * missing value throws IllegalStateException when the store is first created.
   */
  val viewModel: ClinicsOverviewStore by viewModel {
    val bundle = requireArguments()
    val destination: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
      bundle.getParcelable("DESTINATION_KEY", Destination::class.java)
    } else {
      @Suppress("DEPRECATION")
      bundle.getParcelable<Destination>("DESTINATION_KEY")
    }
    checkNotNull(destination) { "No required Parcelable for key: DESTINATION_KEY in the bundle: $bundle" }
    parametersOf(destination)
  }

  /**
   * Created lazily, on the first state emission, because requireActivity() needs an attached
   * activity.
   */
  private val loadingDialog by lazy { LoadingDialog(requireActivity()) }

  override fun getLayoutRes(): Int = FeatureR.layout.fragment_clinics_overview

  override fun createAdapter(): ClinicFeedAdapter {
    // The adapter is built with the user id current at creation time.
    return ClinicFeedAdapter(locationInfo.currentUserId(), requireContext(), this)
  }

  /**
   * Reads through the lateinit presenter, so initPresenter must have run before this getter is
   * used.
   */
  override val dataSource: ListDataSource<ClinicFeedViewModel, *>
    get() = presenter.clinicsOverviewDelegate

  /**
   * Triggers a page load when the outer scroll is near its end. The last child's height minus the
   * viewport height is the maximum scroll, and the margin is ten times the list's load-more
   * threshold. For example, with a child of 3000 px, a viewport of 1000 px and a threshold of 20,
   * loading starts at scrollY 1800 or beyond. It only fires on downward movement and only when
   * paging is on, no refresh is running or blocked, and the list can load more.
   */
  private fun handleScrollChange(view: NestedScrollView?,
                                 scrollX: Int, scrollY: Int,
                                 oldScrollX: Int, oldScrollY: Int) {

    if (view == null) return
    val recyclerView = getRecyclerView() ?: return

    // With no children, getChildAt(-1) yields null and the check stops here.
    val child = view.getChildAt(view.childCount - 1) ?: return

    val diff = recyclerView.loadMoreThreshold()

    if (scrollY >= child.measuredHeight - view.measuredHeight - diff * 10
        && scrollY > oldScrollY
        && isPagingEnabled
        && !isRefreshing
        && !isRefreshBlocked()
        && recyclerView.canLoadMore()) {
      onLoadMore()
    }
  }

  /**
   * The !! throws if the layout lacks the feed list id; configure() is applied to the list once it
   * is found.
   */
  override fun findRecyclerView(view: View): RecyclerView = view.findViewById<RecyclerView>(FeatureR.id.fco_rv_clinics_feed)!!
      .apply { configure() }

  override fun createItemDecorations(): List<ItemDecoration> {
    return emptyList()
  }

  override fun onAddClinicClick() {
    showActionDialog()
  }

  override fun openClinicRequest() {
    ClinicAttachActivity.startForResult(this, ADD_CLINIC_REQUEST)
  }

  override fun onQuickFilterChanged(quickFilterDiff: HashMap<String, Any>) {
  }

  override fun onFindClinicClick() {
    destinationRouter.forwardTo(Destination.WelsaVio(ClinicSearchType.FIND_MY_CLINIC))
  }

  override fun onInfoClick() {
    destinationRouter.forwardTo(Destination.InviteClinicBonus)
  }

  /**
   * An empty phone number only shows an error, so no call is tracked and no dialer opens.
   */
  override fun onClinicPhoneCall(clinicId: Long, phone: String) {
    if (phone.isEmpty()) {
      showError(CoreR.string.clinic_call_is_not_available)
    } else {
      presenter.setClinicId(clinicId)
      presenter.statisticsClinicCallDelegate.trackCall()

      context?.dial(phone)
    }
  }

  override fun onClinicDirections(clinicId: Long) {
    presenter.setClinicId(clinicId)
    presenter.onPerformRequestClinicCallBack(clinicId)
  }

  override fun setAddButtonVisible(showAddButton: Boolean) {
    addMenuItem?.isVisible = showAddButton
    addMenuVisible = showAddButton
  }

  override fun hideAddButton() {
    addMenuItem?.isVisible = false
    addMenuVisible = false
  }

  override fun onMedicalRecordClick() {
    presenter.clinicsOverviewDelegate.onMedicalRecord()
  }

  override fun onItemSelected(item: Long) {
    onClinicSelected(item)
  }

  override fun onClinicSelected(model: Long) {
  }

  /**
   * Once progress ends, with or without an error, the feed is reloaded so it shows the new
   * favorite state.
   */
  override fun showFavoriteProgress(isInProgress: Boolean, error: Throwable?) {
    progressHost.setProgressVisible(isInProgress)
    if (error != null) {
      showError(error = error)
    }

    if (isInProgress.not()) {
      presenter.clinicsOverviewDelegate.loadData(false)
    }
  }

  override fun showAccessDenied() {
    showMessage(CoreR.string.owner_phone_empty)
  }

  override fun showPhoneVerification() {
    destinationRouter.forwardTo(Destination.Settings.PatientPhoneEditFlow)
  }

  override fun openFilters() {
    onFindClinicClick()
  }

  override fun dismissStarter() {
    showMessage(CoreR.string.clinic_chat_is_not_available)
  }

  override fun openChatRoom(roomId: Long) {
    destinationRouter.forwardTo(Destination.PatientChatMessages(roomId, Destination.PatientChatMessages.ChatType.Clinic, title = "Меню"))
  }

  override fun showFavoriteState(isFavorite: Boolean, hasFavorite: Boolean) {
  }

  override fun showFavoriteAvailability(canAddToFavorites: Boolean) {
  }

  override fun showCallBackRequested() {
    CallbackLaterActivity.start(requireActivity(), this, CALL_BACK_REQUEST)
  }

  override fun onClinicFavorited(clinicId: Long) {
    openSyneTec(clinicId)
  }

  override fun onClinicUnfavorited(clinicId: Long) {
    viewModel.dispatch(ClinicSelectedAction(clinicId))
  }

  override fun showChatStarterProgress(isInProgress: Boolean, error: Throwable?) {
    progressHost.setProgressVisible(isInProgress)
    if (error != null) {
      showError(error = error)
    }
  }

  override fun openSyneTec(clinicId: Long) {
    destinationRouter.forwardTo(Destination.SyneTec(Destination.SyneTec.Mode.Self(false, clinicId)))
  }

  override fun reloadClinics() {
    presenter.clinicsOverviewDelegate.loadData(false)
  }

  override fun hideProgressOnStop() {
    scheduleProgressHide()
  }

  /**
   * The refresh spinner stops below the status bar plus twice the action bar height, and without
   * an activity the action bar term is 0. For example, 24 + 56 × 2 gives 136 px.
   */
  override fun updateSwipeRefreshOffset() {
    refreshLayout?.setProgressViewEndTarget(
        false,
        requireContext().statusBarHeight() + (activity?.actionBarHeight() ?: 0) * 2
    )
  }

  /**
   * The success message appears only when progress ends without an error, so the call that starts
   * the progress shows nothing.
   */
  override fun showClinicCallBackProgress(isInProgress: Boolean, error: Throwable?) {
    progressHost.setProgressVisible(isInProgress)
    if (error != null) {
      showError(error = error)
    } else if (isInProgress.not()) {
      showMessage(CoreR.string.callback_request_success)
    }
  }

  override fun showCallBackError() {
    showError(CoreR.string.clinic_call_back_is_not_available)
  }

  override fun onErrorOccurred(error: Throwable) {
    showError(error)
    scheduleProgressHide()
  }

  /**
   * Old indicator bars are always cleared first so they don't pile up across updates. The carousel
   * is used only with more than one item and at least one card of either listed view type; a
   * single item, or items of other types only, give the vertical list.
   */
  override fun showItems(items: List<ClinicFeedViewModel>) {
    super.showItems(items)

    // Indicators and a horizontal layout are used when the feed holds one of these view types
    val hasSpecialCard = items.any { it.viewType == 1301 || it.viewType == 1304 }
    placeholdersPagerIndicatorView.removeAllViews()
    if (items.size > 1 && hasSpecialCard) {
      renderFeedIndicators(items)
    } else {
      // Resets to a vertical layout and detaches any snap helper so the list no longer snaps page
      // by page.
      getRecyclerView()?.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
      snapHelper?.attachToRecyclerView(null)
    }
  }

  /**
   * Switches the list to horizontal paging and builds one indicator bar per item, with the first
   * bar tinted as the active one.
   */
  fun renderFeedIndicators(items: List<ClinicFeedViewModel>) {
    val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

    getRecyclerView()?.layoutManager = layoutManager
    val scrollListener = object : RecyclerView.OnScrollListener() {
      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Indicators are recolored only when scrolling settles: the bar whose index equals the
        // first visible position gets the accent color and all others the divider color. After
        // swiping to the third card, for example, bar 2 is highlighted.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          placeholdersPagerIndicatorView.children.forEachIndexed { index, view ->
            val drawableId = if (layoutManager.findFirstVisibleItemPosition() == index) ThemeR.color.accent else UiKitR.color.divider
            view.background.setTint(getColor(requireContext(), drawableId))
          }
        }
      }
    }

    pagerScrollListener?.let { getRecyclerView()?.removeOnScrollListener(it) }
    pagerScrollListener = scrollListener
    getRecyclerView()?.addOnScrollListener(scrollListener)
    // The old helper is detached before a new one is attached, since SnapHelper throws
    // IllegalStateException when the list already has a fling listener.
    snapHelper?.attachToRecyclerView(null)
    snapHelper = PagerSnapHelper().also {
      it.attachToRecyclerView(getRecyclerView())
    }

    for (index in items.indices) {

      val view = View(context)
      // Each bar is 3 dp tall with weight 1, so all bars share the row width equally, and an 8 dp
      // end margin separates them.
      view.layoutParams = LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT,
          requireContext().dpToPx(3f)
      ).apply {
        this.weight = 1f
        this.marginEnd = requireContext().dpToPx(8f)
      }

      view.background = context?.let { getDrawable(it, UiKitR.drawable.note_card_bg) }
      val drawableId = if (index == 0) ThemeR.color.accent else UiKitR.color.divider
      view.background.setTint(getColor(requireContext(), drawableId))
      placeholdersPagerIndicatorView.addView(view)
    }
  }

  override fun openUrl(urlRes: Int) {
    val url = getString(urlRes)
    requireContext().openUri(Uri.parse(url))
  }

  /**
   * Acts only while the progress view is visible. Removing any pending post before posting
   * restarts the delay, so repeated calls hide the progress once, 512 ms after the last call.
   */
  override fun scheduleProgressHide() {
    if (progressView.isVisible) {
      getUiHandler().removeCallbacks(hideProgressRunnable)
      getUiHandler().postDelayed(hideProgressRunnable, 512L)
    }
  }

  /**
   * Paging listens to the NestedScrollView because the feed list sits inside it and the outer view
   * does the scrolling.
   */
  override fun setupPaging() {
    nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
      handleScrollChange(view, scrollX, scrollY, oldScrollX, oldScrollY)
    })
  }

  /**
   * Must run before dataSource or any presenter delegate is used, since presenter is lateinit.
   */
  override fun initPresenter() {
    presenter = ClinicsOverviewPresenter(
        locationInfo,
        get(),
        ComponentsHolder.processor()
    )
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    isInHost = activity is ClinicsHost
    setHasOptionsMenu(true)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    inflater.inflate(MenuR.menu.add, menu)
    // Expects the add action to be the first item of the inflated menu; it then applies the
    // visibility stored in addMenuVisible.
    addMenuItem = menu.getItem(0)
    addMenuItem?.isVisible = addMenuVisible
  }

  /**
   * The add action opens the action dialog, but the result still comes from super.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == MenuR.id.action_add) {
      showActionDialog()
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupViews()
    subscribeToViewModel()
  }

  override fun onClick(v: View) {
  }

  /**
   * The user's choice in this dialog returns through onActionChosen.
   */
  override fun showActionDialog() {
    ClinicsOverviewDialog.create().show(childFragmentManager, "clinic_overview_action_dialog")
  }

  override fun openClinicChat(clinicId: Long) {
    presenter.setClinicId(clinicId)
    presenter.chatStarterDelegate.onGoToClinicChatRoom(clinicId)
  }

  private fun setupViews() {
    setupQuickSearch()
  }

  fun setupQuickSearch() {
    quickSearchContainer.removeAllViews()
    quickSearchContainer.setVisible(false)
    val ssg: SpecializationGroupsView = SmallSpecializationGroupsView(requireContext(), SearchScope.CLINIC)
    ssg.quickFilterCallbacks = this
    quickSearchContainer.addView(ssg)
  }

  /**
   * Both flows are collected in the view lifecycle scope, so collection ends when the view is
   * destroyed and restarts with a new view.
   */
  private fun subscribeToViewModel() {
    viewModel.state
        .onEach { state -> loadingDialog.setLoading(state.isLoading) }
        .launchIn(viewLifecycleOwner.lifecycleScope)

    viewModel.observeSideEffects()
        .onEach { effect ->
          when (effect) {
            is ClinicsOverviewStore.Effect.ShowMessage -> showError(errorMessage = effect.message)
          }
        }
        .launchIn(viewLifecycleOwner.lifecycleScope)
  }

  override fun onActionChosen(action: ClinicsOverviewAction) {
    when (action) {
      ClinicsOverviewAction.CONNECT -> {
        presenter.clinicsOverviewDelegate.onConnect()
      }

      ClinicsOverviewAction.ADD -> {
        onAddClinicClick()
      }

      ClinicsOverviewAction.SEARCH -> {
        onFindClinicClick()
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when (requestCode) {
      // A successful verification goes straight on to choosing a callback time; an error result
      // shows its message only when it is not empty.
      PHONE_VERIFICATION_REQUEST -> if (resultCode == resultOk) {
        showCallBackRequested()
      } else if (resultCode == resultError) {
        val error = data?.getStringExtra("extra::stupid_error")
        if (!error.isNullOrEmpty()) {
          showError(errorMessage = error)
        }
      }

      CLINIC_FAVORITE_REQUEST -> {
        if (resultCode == resultOk && data != null) {
          @Suppress("UNCHECKED_CAST", "DEPRECATION")
          val clinicId = (data.getSerializableExtra("extra::clinic_id") as Pair<Long, String>).first

          presenter.setClinicId(clinicId)
          presenter.syneTecFavoriteDelegate.toggleFavorite(true)
        }
      }

      ADD_CLINIC_REQUEST -> when (resultCode) {
        resultOk -> {
          presenter.clinicsOverviewDelegate.loadData(false)
        }
      }

      CALL_BACK_REQUEST -> {
        if (resultCode == resultOk) {
          // A missing intent or time extra passes -1 to the callback delegate.
          val time = data?.getLongExtra("extra::call_back_time", -1L) ?: -1L
          presenter.callBackDelegate.requestCallbackAt(time)
        }
      }

      else -> super.onActivityResult(requestCode, resultCode, data)
    }
  }

  /**
   * Stops both the swipe refresh spinner and the full-screen progress container.
   */
  private fun hideProgressAndRefresh() {
    refreshLayout?.isRefreshing = false
    progressView.setVisible(false)
  }

  companion object {
    /**
     * Request codes that onActivityResult uses to tell apart the results of each started activity.
     */
    private const val CLINIC_FAVORITE_REQUEST = 111
    private const val PHONE_VERIFICATION_REQUEST = 3456
    private const val CALL_BACK_REQUEST = 4444
    private const val ADD_CLINIC_REQUEST = 5555
  }
}
