/*
 * Checks that a Store whose init block dispatches before its reducer is set still reduces that
 * action once the main looper runs, ahead of any later dispatch.
 */
package presentation

import mvi.Store
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StoreTest {

    // Like the stores whose init starts a load before their reducer is declared.
    private class LoadingStore : Store<List<String>, String, Unit>(emptyList()) {
        init {
            // Kotlin runs this init block before the reducer property below is assigned, so at
            // this point reducer is still null.
            dispatch("loaded at once")
        }

        override val reducer: (List<String>, String) -> List<String> = { state, action -> state + action }
    }

    @Test
    fun anActionDispatchedWhileTheStoreIsBuiltIsReducedOnceItIsBuilt() {
        val store = LoadingStore()
        // Idling lets the early action be reduced; then "next" is appended, giving both actions in
        // dispatch order.
        ShadowLooper.idleMainLooper()
        store.dispatch("next")
        assertEquals(listOf("loaded at once", "next"), store.state.value)
    }
}
