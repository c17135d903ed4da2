package referrals

import app.referral.status.ReferralStatus
import kotlinx.coroutines.flow.StateFlow
import me.ondoc.patient.libs.network.medical.referrals.endpoints.data.LegacyMedicalReferralsEndpoints
import me.ondoc.patient.libs.network.medical.referrals.endpoints.data.MedicalReferralsEndpoints
import referralstorage.ReferralsLocalSource

/** The referral lists, a page at a time. */
interface ReferralsRepository {
    suspend fun loadPage(status: ReferralStatus, offset: Int, limit: Int): ReferralsPage
}

internal class ReferralsRepositoryImpl(private val endpoints: MedicalReferralsEndpoints) : ReferralsRepository {
    override suspend fun loadPage(status: ReferralStatus, offset: Int, limit: Int): ReferralsPage {
        val plans = endpoints.getTreatmentPlans(status.value, offset, limit)
        return ReferralsPage(plans, hasMore = plans.size == limit)
    }
}

/** One referral: read and marked done or active again. */
interface ReferralsService {
    suspend fun loadReferral(id: Long): TreatmentPlan
    suspend fun setCompleted(id: Long, isCompleted: Boolean): TreatmentPlan
}

internal class ReferralsServiceImpl(private val endpoints: MedicalReferralsEndpoints) : ReferralsService {
    override suspend fun loadReferral(id: Long) = endpoints.getTreatmentPlanDetails(id)
    override suspend fun setCompleted(id: Long, isCompleted: Boolean) =
        endpoints.toggleTreatmentPlanDetailsComplete(id, TreatmentPlanCompleteBody(isCompleted))
}

/** A referral's diagnosis, where the server has one (any error status gives none). */
interface LegacyReferralsRepository {
    suspend fun loadDiagnosis(id: Long): DiseaseClassification?
}

internal class LegacyReferralsRepositoryImpl(private val endpoints: LegacyMedicalReferralsEndpoints) : LegacyReferralsRepository {
    override suspend fun loadDiagnosis(id: Long): DiseaseClassification? =
        endpoints.getTreatmentPlanDiagnosis(id).takeIf { it.isSuccessful }?.body()
}

/** Deletes a referral; true when the server did. */
interface ReferralsGateway {
    suspend fun delete(id: Long): Boolean
}

internal class ReferralsGatewayImpl(private val endpoints: MedicalReferralsEndpoints) : ReferralsGateway {
    override suspend fun delete(id: Long) = endpoints.deleteTreatmentPlan(id).isSuccessful
}

/** The referral the editor opens with: none for a new one. */
interface ReferralsProvider {
    fun editedReferral(): TreatmentPlan?
}

internal class ReferralsProviderImpl(private val localSource: ReferralsLocalSource) : ReferralsProvider {
    override fun editedReferral() = localSource.editedReferral
}

/** Stores a new referral on the server. */
interface ReferralsStore {
    suspend fun create(body: TreatmentPlanBody): TreatmentPlan
}

internal class ReferralsStoreImpl(private val endpoints: MedicalReferralsEndpoints) : ReferralsStore {
    override suspend fun create(body: TreatmentPlanBody) = endpoints.createTreatmentPlan(body)
}

/** Reads a referral again before it is edited. */
interface ReferralsFetcher {
    suspend fun fetch(id: Long): TreatmentPlan
}

internal class ReferralsFetcherImpl(private val endpoints: MedicalReferralsEndpoints) : ReferralsFetcher {
    override suspend fun fetch(id: Long) = endpoints.getTreatmentPlanDetails(id)
}

/** Sends an edited referral. */
interface ReferralsSender {
    suspend fun send(id: Long, body: TreatmentPlanBody): TreatmentPlan
}

internal class ReferralsSenderImpl(private val endpoints: MedicalReferralsEndpoints) : ReferralsSender {
    override suspend fun send(id: Long, body: TreatmentPlanBody) = endpoints.updateTreatmentPlan(id, body)
}

/** Counts the changes made to referrals, so that the lists read them again. */
interface ReferralsCache {
    val changes: StateFlow<Int>
    fun markChanged()
}
