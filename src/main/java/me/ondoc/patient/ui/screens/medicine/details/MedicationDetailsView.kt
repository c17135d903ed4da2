/*
 * Shows a medicine's details as a tabbed pager, with the tab strip tied to the pager so each tab
 * maps to an adapter page. bindMedicine builds the adapter and wires the tabs. setState then
 * pushes the medication's intake states into that adapter, which decides whether the tabs are
 * shown and which page is open. Selecting a tab asks the adapter for its cached fragment and, if
 * it is a list fragment, scrolls it to the top.
 */
package me.ondoc.patient.ui.screens.medicine.details

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import commonresources.AppDimens
import commonresources.AppIds
import extensions.getLayoutInflater
import app.authflow.ListViewFragment
import me.ondoc.patient.data.models.MedicationIntakeState
import medicinedetails.MedicationDetailsAdapter
import medicinedetails.MedicationDetailsContract
import medicineresources.LayoutIds
import medicineresources.ResourceIds
import tablisteners.TabSelectedListener
import viewextensions.setElevation
import viewext.setVisible

class MedicationDetailsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
        MedicationDetailsContract {

    /**
     * These getters run findViewById on every access, and the !! throws if the inflated layout
     * lacks the id.
     */
    private val tabContainer: RelativeLayout get() = findViewById<RelativeLayout>(ResourceIds.tab_container)!!
    private val tabLayout: TabLayout get() = findViewById<TabLayout>(AppIds.tab_layout)!!
    private val viewPager: ViewPager get() = findViewById<ViewPager>(ResourceIds.view_pager)!!
    private val layoutResId get() = LayoutIds.layout_medication_details

    private lateinit var adapter: MedicationDetailsAdapter

    init {
        inflateLayout()
    }

    override fun onError(th: Throwable) {}

    /**
     * This must run before setState, because setState reads the lateinit adapter.
     */
    fun bindMedicine(medicineId: Long, fragmentManager: FragmentManager) {
        setupAdapter(medicineId, fragmentManager)
        setupTabs()
    }

    fun setupAdapter(medicineId: Long, fragmentManager: FragmentManager) {
        adapter = MedicationDetailsAdapter(fragmentManager = fragmentManager,
                                           medicineId = medicineId,
                                           handler = this,
                                           resources = resources)
        viewPager.offscreenPageLimit = 1
        viewPager.adapter = adapter
    }

    fun setupTabs() {
        // Passing false turns off auto-refresh, so adapter changes do not rebuild the tabs, and
        // removeAllTabs leaves the strip empty until setState links it again.
        tabLayout.setupWithViewPager(viewPager, false)
        tabLayout.removeAllTabs()
        tabLayout.addOnTabSelectedListener(object : TabSelectedListener() {
            override fun onTabSelected(tab: TabLayout.Tab) {
                (adapter.getCachedFragment(tab.position) as? ListViewFragment<*, *, *>)
                        ?.scrollToTopDelayed()
            }
        })
    }

    fun inflateLayout() {
        context.getLayoutInflater().inflate(layoutResId, this, true)
        tabLayout.setElevation(AppDimens.elevation_action_bar)
    }

    fun setState(states: List<MedicationIntakeState>) {
        // An unchanged state list only refreshes the pages and leaves the tabs, visibility and
        // current page as they are.
        if (states == adapter.getStates()) {
            adapter.refresh()
        } else {
            // For example, [PLANNED] hides the tabs and skips the page switch, and an empty list
            // also hides the tabs.
            val planned = states.size == 1 && states[0] == MedicationIntakeState.PLANNED
            tabContainer.setVisible(states.isNotEmpty() && !planned)
            // Switch to the second tab once the pager has been laid out
            if (!planned) {
                // The posted call runs after adapter.setStates below, so page 1 is looked up
                // against the new page set.
                viewPager.post { viewPager.setCurrentItem(1, false) }
            }
            adapter.setStates(states)

            // Linking again with the default auto-refresh rebuilds the tabs from the new states.
            tabLayout.setupWithViewPager(viewPager)
        }
    }
}
