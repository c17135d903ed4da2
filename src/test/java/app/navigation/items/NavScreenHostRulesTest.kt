/*
 * Places a screen fragment twice through a ContainerFragmentPlacer inside a toolbar layout: first
 * fresh with an arguments bundle, then again with the state the first one left with. After each
 * placement the main looper is idled, so the fragment transaction commits before the fragment's
 * view or arguments are read. The toolbar divider is hidden after the placement with false and
 * shown after the one with true.
 */
package app.navigation.items

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import databinding.LegacySingleFragmentToolbarBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The legacy screens' host: a screen's fragment is placed with its arguments and gets back the state it left with. */
@RunWith(RobolectricTestRunner::class)
class NavScreenHostRulesTest {

    /**
     * The view is an EditText with a fixed id, and that id is what lets its text be saved and
     * restored in a new fragment instance.
     */
    class Screen : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            EditText(inflater.context).apply { id = 42 }
    }

    @Test
    fun aPlacedFragmentTakesItsArgumentsAndTheStateItLeftWith() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Attaching the binding to a FrameLayout set as the content view makes the container id
        // resolve inside the activity.
        val screen = LegacySingleFragmentToolbarBinding.inflate(activity.layoutInflater, FrameLayout(activity).also(activity::setContentView), true)
        activity.setSupportActionBar(screen.toolbar)
        // An empty map: the placer gets no extra entries of its own.
        val host = ContainerFragmentPlacer(emptyMap())
        host.setUpToolbar(activity, screen.toolbarDivider, screen.toolbar, activity.supportActionBar!!, screen.toolbarTitle)
        // The class name serves as the tag; the placer builds the fragment from it and registers
        // it under it, which findFragmentByTag checks below.
        val tag = Screen::class.java.name

        val first = host.buildTransaction(false, tag, bundleOf("id" to 7L), screen.container.id, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(7L, first.requireArguments().getLong("id"))
        assertFalse(screen.toolbarDivider.isVisible)
        (first.requireView() as EditText).setText("kept")
        // The saved state holds the EditText's text under id 42.
        val left = activity.supportFragmentManager.saveFragmentInstanceState(first)

        // No arguments this time, only the saved state; the new fragment replaces the first, which
        // then is no longer added.
        val again = host.buildTransaction(true, tag, null, screen.container.id, left)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(again, activity.supportFragmentManager.findFragmentByTag(tag))
        assertFalse(first.isAdded)
        assertEquals("kept", (again.requireView() as EditText).text.toString())
        assertTrue(screen.toolbarDivider.isVisible)
    }
}
