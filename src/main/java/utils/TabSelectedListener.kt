package utils

import com.google.android.material.tabs.TabLayout

/** A tab listener that hears only the tab selected. */
interface TabSelectedListener : TabLayout.OnTabSelectedListener {
    fun onSelected(tab: TabLayout.Tab)

    override fun onTabSelected(tab: TabLayout.Tab) = onSelected(tab)

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
