// Stands in for MPAndroidChart's highlighted value (not served here; see components/Charting.kt).
package com.github.mikephil.charting.highlight

class Highlight(val x: Float, val y: Float, val dataSetIndex: Int)
