/*
 * Tests three parts of the monitoring feature. The indicator list presenter is tested against
 * in-memory key-value storage with no user. The Realm companion lookups are tested on a small test
 * model, Pulse. MonitoredIndicatorsPagerAdapter is tested for mapping indicator keys to fragments
 * and reporting unknown ones. The tests share no state: each test builds its own storage, Realm
 * rows or fragment manager.
 */
package app.monitoring

import androidx.fragment.app.FragmentManager
import app.errors.UnknownIndicatorException
import app.fragment.base.TextFragment
import app.monitoring.indicators.MonitoredIndicatorsCallbacks
import app.monitoring.indicators.MonitoredIndicatorsPagerAdapter
import io.realm.RealmObject
import io.realm.defaultRealm
import me.ondoc.data.models.VeltaRoRealmCompanionObject
import me.ondoc.data.models.VeltaRoRealmObject
import me.ondoc.data.models.VeltaRoWrapperType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import session.UserIdProvider
import storage.KeyValueStorage
import sugar.indicator.SugarIndicator
import kotlinx.coroutines.flow.emptyFlow

/**
 * Robolectric provides the Android runtime that Realm and the fragments in these tests need.
 */
@RunWith(RobolectricTestRunner::class)
class MonitoringRulesTest {

    /**
     * Stores every value as a string in a map the test can read directly; putting null removes the
     * key, and booleans and longs are written with toString and parsed back.
     */
    private class MapStorage : KeyValueStorage {
        val values = mutableMapOf<String, String>()
        override fun getString(key: String) = values[key]
        override fun putString(key: String, value: String?) { if (value == null) values.remove(key) else values[key] = value }
        override fun putBoolean(key: String, value: Boolean) = putString(key, value.toString())
        override fun putLong(key: String, value: Long) = putString(key, value.toString())
        override fun getBoolean(key: String, default: Boolean) = values[key]?.toBoolean() ?: default
        override fun getLong(key: String, default: Long) = values[key]?.toLong() ?: default
        override fun remove(key: String) { values.remove(key) }
    }

    /**
     * Emits no user ids, and reports -1 as the current user.
     */
    private val noUser = object : UserIdProvider {
        override val userIds = emptyFlow<Long>()
        override fun currentUserId() = -1L
    }

    /**
     * A Realm model with the fields VeltaRoRealmObject asks for; it is open so that Realm can
     * subclass it.
     */
    open class Pulse : RealmObject(), VeltaRoRealmObject {
        override var id: Long = 0
        override var creationTime: String? = null
        override var value: Double? = null
        override var sortTime: Long = 0
        override var viewType: String = ""

        /**
         * Supplies clazz so the companion's shared lookups query Pulse rows.
         */
        companion object : VeltaRoRealmCompanionObject<Pulse> {
            override val clazz = Pulse::class.java
        }
    }

    @Test
    fun theIndicatorListKeepsTheStoredOrderAppendsNewDefaultsAndTellsTheViewOnlyOfChanges() {
        val storage = MapStorage()
        val presenter = VeltaRoListPresenterImpl<VeltaRoListView>(storage, noUser)
        val shown = mutableListOf<List<String>>()
        presenter.bind(object : VeltaRoListView { override fun showIndicators(indicators: List<String>) { shown += indicators } })

        // Nothing stored: the defaults, nothing written.
        assertEquals(VeltaRoDefaults.getIndicators(), presenter.loadIndicators())
        // Loading the defaults when nothing is stored writes nothing back.
        assertTrue(storage.values.isEmpty())

        // Weight is ordered but not active, and sugar is both ordered and active.
        storage.values["monitored_indicators::::extra::indicators_order"] = "monitored_indicators::::indicator::weight,monitored_indicators::::indicator::sugar"
        storage.values["monitored_indicators::::extra::indicators_active"] = "monitored_indicators::::indicator::sugar"
        presenter.updateIndicators()
        // The second update finds nothing changed, so the view is told only once.
        presenter.updateIndicators()
        // The active list is sugar followed by pressure, a default missing from the stored order;
        // weight stays off because it is ordered but inactive.
        val expected = listOf("monitored_indicators::::indicator::sugar", "monitored_indicators::::indicator::pressure")
        assertEquals(listOf(expected), shown)
        assertEquals(expected.joinToString(","), storage.values["monitored_indicators::::extra::indicators_active"])
        // Pressure is appended to the stored order after the indicators already in it.
        assertEquals(
            "monitored_indicators::::indicator::weight,monitored_indicators::::indicator::sugar,monitored_indicators::::indicator::pressure",
            storage.values["monitored_indicators::::extra::indicators_order"],
        )
    }

    @Test
    fun storedValuesAreFoundByViewTypeNewestFirstAndByIdOnlyAsListRows() {
        defaultRealm().use { realm ->
            realm.beginTransaction()
            // Two list rows with sortTime 10 and 30, and one chart row with 20 that list lookups
            // must skip.
            Pulse.new(realm, VeltaRoWrapperType.LIST).apply { id = 1; sortTime = 10 }
            Pulse.new(realm, VeltaRoWrapperType.LIST).apply { id = 2; sortTime = 30 }
            Pulse.new(realm, VeltaRoWrapperType.CHART).apply { id = 3; sortTime = 20 }
            realm.commitTransaction()

            // List rows come newest sortTime first, 30 and then 10, so ids 2 and then 1.
            assertEquals(listOf(2L, 1L), Pulse.findAllByViewType(realm, VeltaRoWrapperType.LIST).map { it.id })
            assertEquals(2L, Pulse.findById(realm, 2)?.id)
            // findById finds only list rows, so the chart row with id 3 gives null.
            assertNull(Pulse.findById(realm, 3))
            assertEquals(3L, Pulse.findByIdAndViewType(realm, VeltaRoWrapperType.CHART, 3)?.id)
            // Asking for id 5, which no row has, after the transaction is committed ends in
            // IllegalStateException.
            assertTrue(runCatching { Pulse.findOrCreate(realm, 5L) }.exceptionOrNull() is IllegalStateException)
        }
    }

    @Test
    fun thePagerMakesEachIndicatorsPageAndReportsAnUnknownKey() {
        val errors = mutableListOf<Throwable>()
        val callbacks = object : MonitoredIndicatorsCallbacks { override fun onError(error: Throwable) { errors += error } }
        // A plain FragmentActivity is enough to supply a FragmentManager for the adapter.
        val activity = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        val manager: FragmentManager = activity.supportFragmentManager
        val adapter = MonitoredIndicatorsPagerAdapter(manager, callbacks)
        adapter.setIndicators(listOf("monitored_indicators::::indicator::sugar", "monitored_indicators::::indicator::bmi"))
        // Idling runs any work the adapter posted to the main looper before the pages are checked.
        ShadowLooper.idleMainLooper()

        assertEquals(2, adapter.count)
        assertTrue(adapter.getItem(0) is SugarIndicator)
        // The unknown bmi key still gets a page, a plain TextFragment, and the one
        // UnknownIndicatorException goes to onError.
        assertEquals(TextFragment::class.java, adapter.getItem(1).javaClass)
        assertTrue(errors.single() is UnknownIndicatorException)
    }
}
