// Stands in for MPAndroidChart's entry order by x (not served here; see components/Charting.kt).
package com.github.mikephil.charting.utils

import com.github.mikephil.charting.data.Entry

class EntryXComparator : Comparator<Entry> {
    override fun compare(first: Entry, second: Entry): Int = first.x.compareTo(second.x)
}
