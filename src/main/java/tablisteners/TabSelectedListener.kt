package tablisteners

import com.google.android.material.tabs.TabLayout

/** A tab listener that answers only the tabs it overrides. */
abstract class TabSelectedListener : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {}

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
