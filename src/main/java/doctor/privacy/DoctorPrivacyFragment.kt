/*
 * Shows the user's doctors with privacy and sharing controls, and routes every row action to the
 * presenter's delegates. The presenter, created in initPresenter, supplies the list data through
 * privacyDelegate. The adapter passes row events back here, and these call privacyDelegate or
 * doctorResetSharingDelegate. The add menu item opens doctor selection, whose result leads to that
 * doctor's access rights screen, and the item is shown only while the list is not empty.
 */
package doctor.privacy

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import app.android.ext.invalidateOptionsMenu
import app.android.ext.resultOk
import app.android.ext.setResultHandler
import app.authflow.ListViewFragment
import app.navigation2.Navigator
import components.ComponentsHolder
import doctorprofile.DoctorProfileEventsDispatcher
import doctors.DoctorActionsListener
import doctors.PatientProfileMapper
import org.koin.android.ext.android.inject
import koin.ext.scopeOf
import auth.flow.LogoutView
import me.ondoc.data.wrappers.DoctorModelWrapper
import me.ondoc.patient.core.navigation.Destination
import menus.MenuIdRes
import menus.MenuRes
import mvp.ListDataSource
import privacyui.IdRes
import privacyui.LayoutRes
import session.UserIdProvider
import uikit.StringRes
import views.bindView

class DoctorPrivacyFragment : ListViewFragment<DoctorModelWrapper, Long, DoctorListAdapter>(), DoctorActionsListener, DoctorPrivacyListener,
    PatientProfileMapper, LogoutView {

    private val emptyViewRes: Int = LayoutRes.empty_view_doctor_privacy

    val myDoctorsButton: Button by bindView(IdRes.evdp_btn_my_doctors)

    /**
     * Read in onCreateOptionsMenu; updateEmptyState changes it and invalidates the menu so the
     * item is rebuilt with the new visibility.
     */
    private var addMenuVisible: Boolean = true

    override val titleResId: Int = StringRes.doctors_rights

    override lateinit var presenter: DoctorPrivacyPresenter

    private val navigator: Navigator<Destination> by inject<Navigator<Destination>>(Destination.qualifier())

    override fun onItemSelected(item: Long) {}

    override fun getEmptyLayoutRes(): Int {
        return emptyViewRes
    }

    override val dataSource: ListDataSource<DoctorModelWrapper, *>
        get() = presenter.privacyDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(
            menu: Menu,
            inflater: MenuInflater
    ) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(MenuRes.add, menu)
        menu.findItem(MenuIdRes.action_add)
            .setVisible(this.addMenuVisible)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The doctor picked on that screen comes back through the result handler registered in
            // onViewCreated.
            MenuIdRes.action_add -> navigator.forwardTo(
                    Destination.Settings.SelectDoctorLegacy(false, true)
            )
        }
        // Returns the base result even when the add item was handled.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        myDoctorsButton.setOnClickListener {
            navigator.forwardTo(Destination.LegacyXmlScreen.Doctors)
        }
        // Opens the access settings of the doctor picked on the select-doctor screen
        setResultHandler { requestCode, intent, sourceDestination ->
            if (sourceDestination is Destination.Settings.SelectDoctorLegacy &&
                    requestCode == resultOk() && intent != null) {
                // The extra must be a Pair; only its first element, the doctor id, is read.
                @Suppress("UNCHECKED_CAST")
                val extra = intent.getSerializableExtra("extra::doctor_id") as Pair<Long, Triple<String, String, String?>>
                navigator.forwardTo(Destination.DoctorAccessRightsSettings(extra.first))
            }
        }
    }

    override fun updateEmptyState(isVisible: Boolean) {
        super.updateEmptyState(isVisible)
        // While the empty view shows, the add item is hidden, and it returns once the empty view
        // goes away.
        this.addMenuVisible = !isVisible
        invalidateOptionsMenu()
    }

    override fun createAdapter(): DoctorListAdapter {
        // Passing this fragment as callbacks sends row events to onPrivacyChanged and
        // onSharingChanged below.
        return DoctorListAdapter(requireContext(), this)
    }

    override fun onResetSharing(doctorId: Long) {
        presenter.doctorResetSharingDelegate.resetSharing(doctorId)
    }

    override fun onPrivacyChanged(doctorId: Long) {
        presenter.privacyDelegate.changePrivacy(doctorId)
    }

    override fun onSharingChanged(doctorId: Long) {
        presenter.privacyDelegate.changeSharing(doctorId)
    }

    override fun onRequestStateChanged(isInProgress: Boolean, error: Throwable?) {
        progressDelegate().setInProgress(isInProgress)
    }

    override fun openSharingSettings(sharingId: Long) {
        // Same destination as a doctor picked through the add item.
        navigator.forwardTo(Destination.DoctorAccessRightsSettings(sharingId))
    }

    override fun initPresenter() {
        // Must run before dataSource is read, because dataSource reads the lateinit presenter and
        // would throw if it were still unset.
        presenter = DoctorPrivacyPresenter(
                scopeOf().get<DoctorProfileEventsDispatcher>(),
                scopeOf().get<UserIdProvider>(),
                ComponentsHolder.usecases(),
                ComponentsHolder.processor()
        )
    }

}
