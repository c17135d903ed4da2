/*
 * Checks ReviewPresenter's choice of what to show for a clinic, with no UI and no server. shownFor
 * writes patient 901 and clinic 907 into the device's Realm. It builds a presenter whose current
 * user is 901, with empty ReviewUseCases and trampoline schedulers, then binds a recording Screen.
 * It then sets the clinic and hands over the stored clinic. The test compares the Screen's
 * recorded subways and connection flag for a patient in the clinic's city and for one elsewhere.
 */
package clinic

import app.clinic.view.ReviewPresenter
import app.clinic.view.ReviewView
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmList
import kotlinx.coroutines.flow.emptyFlow
import me.ondoc.data.models.CityModel
import me.ondoc.data.models.ClinicModel
import me.ondoc.data.models.LocationModel
import me.ondoc.data.models.PatientModel
import me.ondoc.data.models.SubwayModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import processing.ActionProcessor
import repository.ReviewUseCases
import session.UserIdProvider

/** What the review shows of the clinic: its subways only to a patient of the clinic's city. */
@RunWith(RobolectricTestRunner::class)
class ClinicReviewRulesTest {

    /**
     * Records only the subways and connection calls. subways starts as a non-null marker, so a
     * later null proves showSubways(null) was called, not skipped. connected starts as null, so
     * false proves setConnected(false) was called.
     */
    private class Screen : ReviewView {
        var subways: List<String>? = listOf("unset")
        var connected: Boolean? = null
        override fun showAvatar(avatar: String?) {}
        override fun setName(name: String) {}
        override fun showAddress(address: String?) {}
        override fun setConnected(isConnected: Boolean) { connected = isConnected }
        override fun showReviewCompleted() {}
        override fun setCompanyMode(isCompany: Boolean) {}
        override fun showSubways(subways: List<String>?) { this.subways = subways }
        override fun onReviewSendProgress(isInProgress: Boolean, error: Throwable?) {}
    }

    // Ids no other test stores: the device's store outlives a test.
    private fun shownFor(patientCityId: Long): Screen {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                // copyToRealmOrUpdate overwrites patient 901, so the second shownFor call moves
                // the same patient to another city.
                realm.copyToRealmOrUpdate(PatientModel().apply { id = 901; city = CityModel().apply { id = patientCityId } })
                // findOrCreate reuses clinic 907 on the second call. Its city is always 2 and its
                // only subway is "Park".
                ClinicModel.findOrCreate(realm, 907).apply {
                    isWorkWithUs = true
                    location = LocationModel().apply {
                        city = CityModel().apply { id = 2 }
                        subways = RealmList<SubwayModel>().apply { add(SubwayModel().apply { name = "Park" }) }
                    }
                }
            }
        }
        val user = object : UserIdProvider {
            override val userIds = emptyFlow<Long>()
            override fun currentUserId() = 901L
        }
        // With trampoline schedulers the presenter's work runs on the calling thread, so the
        // screen is updated before shownFor returns.
        val presenter = ReviewPresenter<ReviewView>(user, object : ReviewUseCases {}, ActionProcessor(Schedulers.trampoline(), Schedulers.trampoline()))
        val screen = Screen()
        presenter.bind(screen)
        // The clinic id is set before updateClinicView hands over the clinic.
        presenter.setClinicId(907)
        presenter.updateClinicView(Realm.getDefaultInstance().use { ClinicModel.findById(it, 907) })
        return screen
    }

    @Test
    fun subwaysShowOnlyInThePatientsCityAndThePatientBuildShowsNoConnection() {
        // The patient's city 2 matches the clinic's city 2, so the subway names are shown.
        assertEquals(listOf("Park"), shownFor(patientCityId = 2).subways)
        val elsewhere = shownFor(patientCityId = 3)
        // City 3 differs from the clinic's city 2, so no subways are shown.
        assertNull(elsewhere.subways)
        assertEquals(false, elsewhere.connected)
    }
}
