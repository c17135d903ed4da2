/*
 * Declares weight operations: a count over a period, plus adding, deleting and updating entries,
 * each answered by a Flowable.
 */
package repository

import io.reactivex.Flowable

interface WeightRepository {
    fun getWeightCount(withOffset: Boolean, period: String, periodStart: String): Flowable<Int>

    fun addWeight(madeAt: String, value: Double): Flowable<Unit>

    fun deleteWeight(weightId: Long): Flowable<Unit>

    fun updateWeight(weightId: Long, madeAt: String, value: Double): Flowable<Unit>
}
