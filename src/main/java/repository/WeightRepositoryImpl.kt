/*
 * Serves both weight interfaces from one VeltaRoStore over WeightModel, and every call acts on
 * Realm through that store.
 */
package repository

import io.reactivex.Flowable
import me.ondoc.patient.data.PatientEndpoints
import me.ondoc.patient.ui.screens.monitoring.indicators.weight.WeightModel

/** The patient's weights, kept on the device (the monitoring screens read them there). */
class WeightRepositoryImpl(private val endpoints: PatientEndpoints) : WeightRepository, WeightsRepositoryType {

    /**
     * copyExtra keeps its empty default, so chart rows get only the id, times and value.
     */
    private val store = VeltaRoStore(WeightModel)

    override fun getWeightCount(withOffset: Boolean, period: String, periodStart: String): Flowable<Int> =
        store.count(withOffset, period, periodStart)

    /**
     * Gives the same result as getWeightCount, for callers of WeightsRepositoryType.
     */
    override fun countWeights(withOffset: Boolean, period: String, periodStart: String): Flowable<Int> =
        getWeightCount(withOffset, period, periodStart)

    /**
     * The store sets id and times before this lambda sets value. A madeAt that does not parse as
     * OffsetDateTime gives a sort time of 0.
     */
    override fun addWeight(madeAt: String, value: Double): Flowable<Unit> = store.add(madeAt) { it.value = value }

    override fun deleteWeight(weightId: Long): Flowable<Unit> = store.delete(weightId)

    override fun updateWeight(weightId: Long, madeAt: String, value: Double): Flowable<Unit> =
        store.update(weightId, madeAt) { it.value = value }
}

/** The weights' repository the facade builds. */
fun WeightRepository(endpoints: PatientEndpoints): WeightRepositoryImpl = WeightRepositoryImpl(endpoints)
