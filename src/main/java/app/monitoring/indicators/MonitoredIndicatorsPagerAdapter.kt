/*
 * Builds the pages of a monitored-indicators pager from a list of string keys, one page per key.
 * The host passes the keys to setIndicators, which replaces the list and asks the pager to
 * refresh. getItem then maps each key to its indicator fragment. An unknown key, or any error
 * while creating a page, goes to the host's error callback and gets a plain text page instead, so
 * the pager always receives a fragment.
 */
package app.monitoring.indicators

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.common.Destroyable2
import app.errors.UnknownIndicatorException
import app.fragment.base.TextFragment
import cholesterol.indicator.CholesterolIndicator
import heartrate.indicator.HeartRateIndicator
import height.indicator.HeightIndicator
import java.lang.ref.WeakReference
import me.ondoc.patient.ui.screens.monitoring.indicators.pressure.PressureIndicator
import me.ondoc.patient.ui.screens.monitoring.indicators.weight.WeightIndicator
import recycler.SparseFragmentPagerAdapter
import sleep.indicator.SleepIndicator
import sugar.indicator.SugarIndicator
import temperature.indicator.TemperatureIndicator

class MonitoredIndicatorsPagerAdapter(
    fragmentManager: FragmentManager,
    callbacks: MonitoredIndicatorsCallbacks
) : SparseFragmentPagerAdapter(fragmentManager), Destroyable2 {

    /**
     * Held weakly so the adapter does not keep the host alive; after destroy or garbage collection
     * get() returns null and errors are silently dropped.
     */
    private val callbacksRef = WeakReference(callbacks)
    /**
     * Starts empty, so the pager shows zero pages until setIndicators is called.
     */
    private var indicators: List<String> = emptyList()

    fun setIndicators(indicators: List<String>) {
        this.indicators = indicators
        notifyDataSetChanged()
    }

    override fun destroy() {
        callbacksRef.clear()
    }

    override val fragmentCount: Int get() = indicators.size

    /**
     * An index past the end of the list throws inside the try and is reported like any other
     * error.
     */
    override fun getItem(position: Int): Fragment {
        return try {
            when (indicators[position]) {
                "monitored_indicators::::indicator::pressure" -> PressureIndicator()
                "monitored_indicators::::indicator::temperature" -> TemperatureIndicator()
                "monitored_indicators::::indicator::sleep" -> SleepIndicator()
                "monitored_indicators::::indicator::sugar" -> SugarIndicator()
                "monitored_indicators::::indicator::heart_rate" -> HeartRateIndicator()
                "monitored_indicators::::indicator::cholesterol" -> CholesterolIndicator()
                "monitored_indicators::::indicator::height" -> HeightIndicator()
                "monitored_indicators::::indicator::weight" -> WeightIndicator()
                else -> {
                    // Unknown indicator key: report it and show a placeholder page
                    callbacksRef.get()?.onError(UnknownIndicatorException())
                    TextFragment()
                }
            }
        } catch (e: Throwable) {
            callbacksRef.get()?.onError(e)
            TextFragment()
        }
    }
}
