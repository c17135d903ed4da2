/*
 * Shows two lists of family profiles, the user's own accounts and accounts shared with them, and
 * turns taps on them into calls on the delegates of FamilyPresenter. Deleting is split into two
 * steps: onFreezeProfile remembers the profile id and opens a confirmation dialog, then
 * onDialogResult freezes that remembered id. The pending id is written to and read back from the
 * instance state bundle, so a confirmation that arrives after the fragment is recreated still
 * targets the same profile. Every delegate's progress callback drives the shared progress
 * controller and reports any error it receives.
 */
package family.settings

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fragments.BaseMvpFragment
import app.sharedprofile.RejectSharedProfileMvpView
import auth.flow.LogoutView
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.ui.screens.family.accept.AcceptSharedProfileActivity
import me.ondoc.patient.ui.screens.family.access.SharingAccessFamilyActivity
import me.ondoc.patient.ui.screens.family.editing.CreateFamilyAccountActivity
import app.navigation2.Navigator
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import strings.StringRes
import familyui.LayoutIds
import familyui.ResourceIds
import components.ComponentsHolder
import bindings.bindView
import familylist.FamilyListView
import freeze.FreezeProfileView
import freeze.UnfreezeProfileView
import rejectaccount.RejectCreateAccountView
import viewext.setVisible
import recycler.DividerItemDecoration
import dialogs.DialogListener
import dialogs.MessageDialog

class FamilySettingsFragment : BaseMvpFragment(),
  FamilyListView,
  RejectSharedProfileMvpView,
  FreezeProfileView,
  UnfreezeProfileView,
  RejectCreateAccountView,
  LogoutView,
  View.OnClickListener,
  MyAccountActions,
  DialogListener,
  FamilyAccountActions {

  override val layoutId = LayoutIds.fragment_family_settings
  override val titleRes = StringRes.family_access

  /**
   * Resolved from Koin with the Destination qualifier. It is used only for the add-account button.
   */
  private val navigator: Navigator<Destination> by inject(Destination.qualifier())
  val myAccountsView by bindView<RecyclerView>(ResourceIds.ffs_rv_my_accounts)
  val sharedAccountsView by bindView<RecyclerView>(ResourceIds.ffs_rv_shared_accounts)
  val emptySharedView by bindView<View>(ResourceIds.ffs_tv_empty)
  val addAccountButton by bindView<ImageView>(ResourceIds.ffs_ib_add_account)

  /**
   * Assigned only in injectPresenter; reading it before that throws, because it is lateinit.
   */
  override lateinit var presenter: FamilyPresenter
  /**
   * Both adapters stay null until their list first receives a non-empty result, and are then kept
   * and reused for later updates.
   */
  private var myAccountsAdapter: MyAccountsAdapter? = null
  private var sharedAccountsAdapter: SharedAccountsAdapter? = null

  // Profile waiting for the delete confirmation dialog, -1 when there is none.
  private var frozenProfileId = -1L

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    addAccountButton.setOnClickListener(this)
    savedInstanceState?.let {
      // Restores the id of the profile still waiting for delete confirmation. onSaveInstanceState
      // always writes this key, -1 included.
      frozenProfileId = it.getLong(FREEZE_PROFILE_OUT_STATE)
    }
  }

  override fun onClick(v: View) {
    // Only the add-account button is registered with this listener; any other id is ignored.
    when (v.id) {
      ResourceIds.ffs_ib_add_account -> {
        navigator.forwardTo(Destination.AddFamilyProfile)
      }
    }
  }

  override fun injectPresenter() {
    // The use cases and the processor come from ComponentsHolder, while every other dependency is
    // resolved from Koin with get().
    presenter = FamilyPresenter(
      usecases = ComponentsHolder.usecases(),
      patientInteractor = get(),
      legacyHomeScreenEventsDispatcher = get(),
      userLoggedIdStore = get(),
      familyEndpoints = get(),
      processor = ComponentsHolder.processor(),
      realm = get()
    )
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putLong(FREEZE_PROFILE_OUT_STATE, frozenProfileId)
  }

  override fun showSharedAccounts(profiles: List<FamilyUserModel>) {
    // The RecyclerView is set up once, on the first non-empty list. For example, if the first call
    // gets an empty list, no adapter is created, the list is hidden and the empty text shown, and
    // the safe call skips setItems. A later call with two profiles then builds the adapter and
    // displays them.
    if (profiles.isNotEmpty() && sharedAccountsAdapter == null) {
      sharedAccountsView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
      sharedAccountsView.itemAnimator = DefaultItemAnimator()
      sharedAccountsView.addItemDecoration(DividerItemDecoration(requireActivity()))
      sharedAccountsView.isNestedScrollingEnabled = false
      sharedAccountsAdapter = SharedAccountsAdapter(requireContext(), this)
      sharedAccountsView.adapter = sharedAccountsAdapter
    }
    sharedAccountsView.setVisible(profiles.isNotEmpty())
    emptySharedView.setVisible(profiles.isEmpty())
    sharedAccountsAdapter?.setItems(profiles)
  }

  override fun showMyAccounts(profiles: List<FamilyUserModel>) {
    // Follows the same lazy setup as the shared list, but there is no empty placeholder here; an
    // empty list only hides the view.
    if (profiles.isNotEmpty() && myAccountsAdapter == null) {
      myAccountsView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
      myAccountsView.itemAnimator = DefaultItemAnimator()
      myAccountsView.addItemDecoration(DividerItemDecoration(requireActivity()))
      myAccountsView.isNestedScrollingEnabled = false
      myAccountsAdapter = MyAccountsAdapter(requireContext(), this)
      myAccountsView.adapter = myAccountsAdapter
    }
    myAccountsView.setVisible(profiles.isNotEmpty())
    myAccountsAdapter?.setItems(profiles)
  }

  override fun openSharingAccess(profileId: Long) {
    SharingAccessFamilyActivity.start(requireActivity(), profileId)
  }

  override fun openAcceptSharedProfile(model: FamilyUserModel) {
    AcceptSharedProfileActivity.start(requireActivity(), model.relationId)
  }

  override fun onRejectCreateAccount(relationId: Long) {
    presenter.rejectCreateAccountDelegate.rejectAccount(relationId)
  }

  override fun openCreateAccount(profileId: Long) {
    CreateFamilyAccountActivity.start(requireActivity(), profileId)
  }

  /**
   * The dialog reports its result through onDialogResult, tagged with CODE_DELETE_PROFILE.
   */
  fun showDeleteProfileDialog() {
    MessageDialog
      .newInstance(
        CODE_DELETE_PROFILE,
        title = StringRes.delete_profile_title,
        message = StringRes.delete_profile_description,
        positiveButtonTextRes = StringRes.delete
      )
      .show(childFragmentManager, "delete_profile_dialog_fragment_tag")
  }

  override fun onFreezeProfile(profileId: Long) {
    // The id is stored before the dialog opens because the dialog result carries only the request
    // code, not the profile.
    frozenProfileId = profileId
    showDeleteProfileDialog()
  }

  override fun onDialogResult(code: Int) {
    // Results with any other code are ignored. The profile comes from the id stored by
    // onFreezeProfile.
    if (code == CODE_DELETE_PROFILE) {
      presenter.frozenProfileDelegate.freezeProfile(frozenProfileId)
    }
  }

  override fun onUnfreezeClick(profileId: Long) {
    presenter.unfrozenProfileDelegate.unfreezeProfile(profileId)
  }

  override fun onUnfreezeResult(result: Long) {
    // Nothing to do here.
  }

  override fun onRejectSharedProfile(item: FamilyUserModel) {
    // The profile has to be set first, because rejectProfile takes no argument and works on the
    // profile held by the delegate.
    presenter.rejectSharedProfileDelegate.setProfile(item)
    presenter.rejectSharedProfileDelegate.rejectProfile()
  }

  override fun retryFamilyList() {
    presenter.familyListDelegate.reload()
  }

  override fun onFamilyListProgress(showProgress: Boolean, error: Throwable?) {
    progressController().showProgress(showProgress)
    if (error != null) {
      reportLegacyThrowable(throwable = error)
    }
  }

  override fun onCreateAccountProgress(showProgress: Boolean, error: Throwable?) {
    progressController().showProgress(showProgress)
    if (error != null) {
      reportLegacyThrowable(throwable = error)
    }
    // Once progress ends, whether or not an error occurred, the pending id returns to -1, which
    // marks that nothing is waiting.
    if (!showProgress) {
      frozenProfileId = -1
    }
  }

  override fun onRejectProgress(showProgress: Boolean, error: Throwable?) {
    progressController().showProgress(showProgress)
    if (error != null) {
      reportLegacyThrowable(throwable = error)
    }
  }

  override fun onRejectSharedProfileProgress(showProgress: Boolean, error: Throwable?) {
    progressController().showProgress(showProgress)
    if (error != null) {
      reportLegacyThrowable(throwable = error)
    }
  }

  companion object {

    /**
     * Request code that onDialogResult matches to recognise the delete confirmation.
     */
    private const val CODE_DELETE_PROFILE = 888
    /**
     * Bundle key under which the pending profile id survives recreation.
     */
    private const val FREEZE_PROFILE_OUT_STATE = "FREEZE_PROFILE_OUT_STATE"
  }
}
