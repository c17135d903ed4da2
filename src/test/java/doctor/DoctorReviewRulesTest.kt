package doctor

import doctor.review.domain.SubmitDoctorReviewUseCase
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import me.ondoc.data.models.DoctorModel
import me.ondoc.data.models.ReviewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import server.StandInRule

/** Sending a doctor's review: what goes out, and what the device keeps after the server's answer. */
@RunWith(RobolectricTestRunner::class)
class DoctorReviewRulesTest {

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    /**
     * Writes the doctor and the review record in one transaction; use closes the Realm instance
     * even if the transaction throws.
     */
    private fun cache(doctorId: Long) = Realm.getDefaultInstance().use { realm ->
        realm.executeTransaction {
            DoctorModel.findOrCreate(realm, doctorId).allowSendReview = true
            ReviewModel.findOrCreate(realm, doctorId)
        }
    }

    private fun <T> inRealm(block: (Realm) -> T): T = Realm.getDefaultInstance().use(block)

    @Test
    fun aSentReviewEndsTheDoctorsReviewOnTheDeviceAndABlankCommentIsLeftOut() {
        cache(101)
        val submit = GlobalContext.get().get<SubmitDoctorReviewUseCase>()
        // The null mark and the comment made only of spaces are both absent from the keys the
        // server stored, as checked below.
        val result = runBlocking { submit(101, 8, 4, null, 5, false, "   ") }
        assertTrue(result.isSuccess)
        val stored = standIn.data.getAsJsonArray("doctorReviews").single().asJsonObject
        assertEquals(setOf("doctorId", "clinicId", "attitudeMark", "understandMark", "isRecommend"), stored.keySet())
        assertFalse(inRealm { DoctorModel.findById(it, 101)!!.allowSendReview })
        assertNull(inRealm { ReviewModel.findById(it, 101) })
    }

    @Test
    fun aRefusedReviewKeepsTheDoctorReviewableOnTheDevice() {
        cache(102)
        val submit = GlobalContext.get().get<SubmitDoctorReviewUseCase>()
        // The server has this doctor reviewed already.
        val result = runBlocking { submit(102, 7, 5, 5, 5, true, "Again") }
        assertTrue(result.isFailure)
        assertEquals(0, standIn.data.getAsJsonArray("doctorReviews").size())
        assertTrue(inRealm { DoctorModel.findById(it, 102)!!.allowSendReview })
        assertNotNull(inRealm { ReviewModel.findById(it, 102) })
    }
}
