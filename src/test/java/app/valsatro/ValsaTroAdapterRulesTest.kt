/*
 * Builds a ValsaTroAdapter on an activity opened through SettingsScreens after sign-in, gives it
 * ValsaTroViewModel rows, and creates and binds a holder for each row by hand under a FrameLayout.
 * The FeedCallbacks object adds a label to taps for each callback, so the asserts see which
 * callbacks fired and in what order. View types 1400, 1401 and 1402 give the doctor, no-doctors
 * and no-clinics holders, and type 1403 throws IllegalArgumentException.
 */
package app.valsatro

import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.clinic.feed.FeedCallbacks
import kotlinx.coroutines.flow.emptyFlow
import me.ondoc.data.models.ModerationStatus
import me.ondoc.patient.data.models.vm.MiniDoctorViewModel
import me.ondoc.patient.data.models.vm.ValsaTroViewModel
import mydoctors.MyDoctorsViewIds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInRule
import session.UserIdProvider
import settings.SettingsScreens

/** The doctors feed: each row's view type picks its card, and the cards forward their taps. */
@RunWith(RobolectricTestRunner::class)
class ValsaTroAdapterRulesTest {

    @get:Rule
    val server = StandInRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = SettingsScreens.close()

    /**
     * JUnit makes a new test instance for each test, so each test starts with an empty list.
     */
    private val taps = mutableListOf<String>()

    private val callbacks = object : FeedCallbacks {
        override fun onDoctorOpened(id: Long) { taps += "doctor $id" }
        override fun onDoctorFavorited(id: Long) { taps += "favorite $id" }
        override fun onAddClinicClick() { taps += "add clinic" }
        override fun onViewNorneLinClick() { taps += "link" }
        override fun onProfileOpened() { taps += "profile" }
    }

    @Test
    fun theViewTypePicksTheCardAndTheCardsForwardTheirTaps() {
        val userId = SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val activity = SettingsScreens.open(compose).get()
        // The adapter gets the signed-in user's id; the id flow emits nothing.
        val adapter = ValsaTroAdapter(activity, callbacks, object : UserIdProvider {
            override val userIds = emptyFlow<Long>()
            override fun currentUserId() = userId
        })
        val doctor = MiniDoctorViewModel(
            "Ivanov Petr", 7L, "Petr", "Ivanov", "", specializations = listOf("Therapist", "Surgeon"),
            status = ModerationStatus.ACTIVE.toStatus(), isAppointmentAvailable = true,
        )
        // The second argument is the row's view type; only the first row carries a doctor.
        adapter.setItems(listOf(ValsaTroViewModel(1, 1400, doctor), ValsaTroViewModel(2, 1401), ValsaTroViewModel(3, 1402)))
        val parent = FrameLayout(activity)
        // Does for each position what RecyclerView would: create a holder for the position's view
        // type, then bind it.
        val holders = (0 until adapter.itemCount).map { position ->
            adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)).also { adapter.onBindViewHolder(it, position) }
        }

        val card = holders[0] as DoctorViewHolder
        assertEquals("Ivanov Petr", card.itemView.findViewById<TextView>(MyDoctorsViewIds.ifl_tv_name)!!.text.toString())
        // The specializations are joined with ", ".
        assertEquals("Therapist, Surgeon", card.itemView.findViewById<TextView>(MyDoctorsViewIds.ifl_tv_additional)!!.text.toString())
        assertTrue(holders[1] is NoDoctorsViewHolder)
        (holders[2] as NoClinicsViewHolder).findButton.performClick()
        assertEquals(listOf("add clinic"), taps)

        // Type 1403 has no holder, so the adapter throws IllegalArgumentException.
        val unknown = runCatching { adapter.onCreateViewHolder(parent, 1403) }.exceptionOrNull()
        assertTrue(unknown is IllegalArgumentException)
    }

    @Test
    fun aTappedDoctorCardWithoutSpecializationsOpensTheDoctor() {
        val userId = SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val activity = SettingsScreens.open(compose).get()
        val adapter = ValsaTroAdapter(activity, callbacks, object : UserIdProvider {
            override val userIds = emptyFlow<Long>()
            override fun currentUserId() = userId
        })
        // This doctor has no specializations.
        adapter.setItems(listOf(ValsaTroViewModel(1, 1400, MiniDoctorViewModel("Sokolov Ilya", 8L, "Ilya", "Sokolov", ""))))
        val card = adapter.onCreateViewHolder(FrameLayout(activity), 1400).also { adapter.onBindViewHolder(it, 0) }

        // A click on the card's root container calls onDoctorOpened with the doctor's id, 8.
        card.itemView.findViewById<android.view.View>(MyDoctorsViewIds.ifl_cv_root_container)!!.performClick()
        assertEquals(listOf("doctor 8"), taps)
    }
}
