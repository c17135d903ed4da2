/*
 * Shows a list of treatment plans on top of the list fragment base, and leaves the title, menu
 * items, row tap and hide/show reactions to subclasses. initPresenter builds an
 * ActiveTreatmentPlansPresenter from the provided use cases and processor. Its
 * activeTreatmentPlansDelegate then serves as the list's data source, and its logout delegate
 * performs logout. The options menu is built in a fixed order: the base menu, then the subclass's
 * items, then the add item is looked up so addMenuItem() can hand it out. The add action and the
 * details callback both go forward through the injected navigator.
 */
package zenrevo

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import auth.flow.LogoutView
import di.provideProcessor
import di.provideUseCases
import app.authflow.ListViewFragment
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.data.models.vm.ZenreVoViewModel
import membership.EmcMembershipStatus
import app.navigation2.Navigator
import org.koin.android.ext.android.inject
import mvp.ListDataSource
import treatmentplans.CompletedTreatmentPlansDelegate
import treatmentplans.TreatmentPlanCallbacks
import mvp.BasePresenter
import auth.flow.LogoutPresenter
import processing.ActionProcessor
import repository.AppRouter
import strings.R as StringsR

/** The patient's active treatment plans; the list a plan picker shows. */
class ActiveTreatmentPlansPresenter(usecases: AppRouter, processor: ActionProcessor) : BasePresenter<Any>() {

    /**
     * Built with the "active" key; this is the object the fragment's dataSource returns.
     */
    val activeTreatmentPlansDelegate: CompletedTreatmentPlansDelegate = CompletedTreatmentPlansDelegate(usecases, processor, "active")

    val logoutDelegate: LogoutPresenter<Any> = LogoutPresenter(usecases, processor)

    /**
     * Logout is passed to the logout delegate, which is built from the same use cases and
     * processor.
     */
    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }
}

/**
 * The active treatment plans' list: a row's tap goes to [onPlanSelected]; a screen built on it
 * names its title and menu and says what a tap and the add action do.
 */
abstract class BaseTreatmentPlansFragment :
    ListViewFragment<ZenreVoViewModel, ZenreVoViewModel, ZenreVoAdapter>(),
    TreatmentPlanCallbacks,
    LogoutView,
    ZenreVoCallbacks {

    private val navigator: Navigator<Destination> by inject(Destination.qualifier())

    /**
     * Set only in initPresenter. Reading dataSource or logging out before that throws, as with any
     * lateinit.
     */
    override lateinit var presenter: ActiveTreatmentPlansPresenter

    private var addMenuItem: MenuItem? = null

    abstract fun onCreateMenu(inflater: MenuInflater, menu: Menu)

    abstract fun titleResource(): Int

    abstract fun onShown()

    abstract fun onHidden()

    abstract override fun onPlanSelected(model: ZenreVoViewModel)

    abstract fun setAddVisible(canAdd: Boolean)

    /** The menu's add item, once the menu is made. */
    fun addMenuItem(): MenuItem? = addMenuItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called, so there is no menu and no add item.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        onCreateMenu(inflater, menu)
        // Looked up after the subclass has inflated its items. It stays null when the subclass's
        // menu has no add item, and addMenuItem() then returns null.
        addMenuItem = menu.findItem(StringsR.id.action_add)
    }

    /** The add action opens a new plan's form. */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Other items go to the base handling. The add item is consumed here and opens the form
        // with null, meaning no existing plan.
        if (item.itemId != StringsR.id.action_add) return super.onOptionsItemSelected(item)
        navigator.forwardTo(Destination.GarneZoDetails.AddEdit.TreatmentPlanAddEdit(null))
        return true
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Fragment hide and show switches are passed on to the subclass.
        if (hidden) onHidden() else onShown()
    }

    override fun getTitleRes(): Int = titleResource()

    override fun initPresenter() {
        presenter = ActiveTreatmentPlansPresenter(provideUseCases(), provideProcessor())
    }

    override val dataSource: ListDataSource<ZenreVoViewModel, *>
        get() = presenter.activeTreatmentPlansDelegate

    /**
     * The adapter calls back into this fragment, and the membership status is always DEFAULT.
     */
    override fun createAdapter(): ZenreVoAdapter = ZenreVoAdapter(requireContext(), this, EmcMembershipStatus.DEFAULT)

    override fun openTreatmentPlanDetails(treatmentPlanId: Long, medRecordId: Long) {
        navigator.forwardTo(Destination.GarneZoDetails.View.TreatmentPlanDetails(null, treatmentPlanId, medRecordId))
    }

    /**
     * A row tap is forwarded unchanged to the subclass's onPlanSelected.
     */
    override fun onItemClick(model: ZenreVoViewModel) {
        onPlanSelected(model)
    }
}
