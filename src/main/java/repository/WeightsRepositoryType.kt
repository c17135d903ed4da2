package repository

import io.reactivex.Flowable

/** The patient's weight values: a period's page counted, added, edited, deleted. */
interface WeightsRepositoryType {
    fun countWeights(withOffset: Boolean, period: String, periodStart: String): Flowable<Int>

    fun deleteWeight(weightId: Long): Flowable<Unit>

    fun updateWeight(weightId: Long, madeAt: String, value: Double): Flowable<Unit>

    fun addWeight(madeAt: String, value: Double): Flowable<Unit>
}
