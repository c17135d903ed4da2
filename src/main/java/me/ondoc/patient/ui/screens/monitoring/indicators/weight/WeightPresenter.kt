package me.ondoc.patient.ui.screens.monitoring.indicators.weight

import app.indicators.MonitoredIndicatorsView
import app.indicators.PeriodPresenter
import io.reactivex.Flowable
import io.realm.RealmChangeListener
import io.realm.RealmResults
import is0.TimeProvider
import java.time.LocalDate
import java.time.ZonedDateTime
import me.ondoc.data.models.VeltaRoWrapperType
import processing.ActionProcessor
import session.UserIdProvider

/**
 * The weights of the period shown: each load copies the stored values that fall in the period
 * into the chart rows, which both the chart and the table show; a stored value added, edited or
 * deleted loads the period again.
 */
class WeightPresenter(userIdProvider: UserIdProvider, processor: ActionProcessor) :
    PeriodPresenter<WeightModel, MonitoredIndicatorsView<in WeightModel>>(userIdProvider, processor) {

    private val stored by lazy { WeightModel.findAllByViewType(realm, VeltaRoWrapperType.LIST) }
    private val storedListener = RealmChangeListener<RealmResults<WeightModel>> { loadData(false) }

    override fun createQuery(): RealmResults<WeightModel> = WeightModel.findAllByViewType(realm, VeltaRoWrapperType.CHART)

    override fun createItems(): RealmResults<WeightModel> = createQuery()

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        stored.addChangeListener(storedListener)
    }

    override fun unbind() {
        stored.removeChangeListener(storedListener)
        super.unbind()
    }

    override fun queryEntries(withOffset: Boolean, period: String, periodStart: String): Flowable<Int> =
        Flowable.fromCallable {
            // All the period's values come at once: there is no next page.
            if (withOffset) return@fromCallable 0
            val start = LocalDate.parse(periodStart).atStartOfDay(TimeProvider.zone())
            val end = periodEnd(period, start)
            io.realm.Realm.getDefaultInstance().run {
                var count = 0
                executeTransaction { realm ->
                    WeightModel.findAllByViewType(realm, VeltaRoWrapperType.CHART).deleteAllFromRealm()
                    WeightModel.findAllByViewType(realm, VeltaRoWrapperType.LIST)
                        .filter { it.sortTime >= start.toInstant().toEpochMilli() && it.sortTime < end.toInstant().toEpochMilli() }
                        .forEach { value ->
                            WeightModel.new(realm, VeltaRoWrapperType.CHART).apply {
                                id = value.id
                                creationTime = value.creationTime
                                this.value = value.value
                                sortTime = value.sortTime
                            }
                            count++
                        }
                }
                close()
                count
            }
        }

    companion object {
        /** Where a period that begins at [start] ends (exclusive). */
        fun periodEnd(period: String, start: ZonedDateTime): ZonedDateTime = when (period) {
            "day" -> start.plusDays(1)
            "week" -> start.plusWeeks(1)
            "month" -> start.plusMonths(1)
            else -> start.plusYears(1)
        }
    }
}
