package repository

import io.reactivex.Flowable
import io.realm.Realm
import is0.TimeProvider
import java.time.LocalDate
import me.ondoc.data.models.VeltaRoRealmCompanionObject
import me.ondoc.data.models.VeltaRoRealmObject
import me.ondoc.data.models.VeltaRoWrapperType
import me.ondoc.patient.ui.screens.monitoring.indicators.weight.WeightPresenter

/**
 * A monitored indicator's values kept on the device (the "list" rows): a period's values are
 * copied into the chart rows and counted; values are added, edited and deleted by id.
 */
class VeltaRoStore<M : VeltaRoRealmObject>(private val companion: VeltaRoRealmCompanionObject<M>) {

    /** All the period's values come at once: a next page ([withOffset]) holds none. */
    fun count(withOffset: Boolean, period: String, periodStart: String): Flowable<Int> = write { realm ->
        if (withOffset) return@write 0
        val start = LocalDate.parse(periodStart).atStartOfDay(TimeProvider.zone())
        val from = start.toInstant().toEpochMilli()
        val to = WeightPresenter.periodEnd(period, start).toInstant().toEpochMilli()
        companion.findAllByViewType(realm, VeltaRoWrapperType.CHART).deleteAllFromRealm()
        val values = companion.findAllByViewType(realm, VeltaRoWrapperType.LIST).filter { it.sortTime in from until to }
        values.forEach { value ->
            companion.new(realm, VeltaRoWrapperType.CHART).apply {
                id = value.id
                creationTime = value.creationTime
                this.value = value.value
                sortTime = value.sortTime
                copyExtra(value, this)
            }
        }
        values.size
    }

    var copyExtra: (from: M, to: M) -> Unit = { _, _ -> }

    /** A new value (its id one past the largest kept) made at [madeAt] (ISO-8601). */
    fun add(madeAt: String, fill: (M) -> Unit): Flowable<Unit> = write { realm ->
        val id = (companion.findAllByViewType(realm, VeltaRoWrapperType.LIST).maxOfOrNull { it.id } ?: 0L) + 1
        companion.new(realm, VeltaRoWrapperType.LIST).also { it.id = id }.keep(madeAt, fill)
    }

    fun update(id: Long, madeAt: String, fill: (M) -> Unit): Flowable<Unit> = write { realm ->
        companion.findOrCreate(realm, VeltaRoWrapperType.LIST, id).also { it.id = id }.keep(madeAt, fill)
    }

    fun delete(id: Long): Flowable<Unit> = write { realm ->
        realm.where(companion.clazz).equalTo("id", id).findAll().deleteAllFromRealm()
        Unit
    }

    private fun M.keep(madeAt: String, fill: (M) -> Unit) {
        creationTime = madeAt
        sortTime = runCatching { java.time.OffsetDateTime.parse(madeAt).toInstant().toEpochMilli() }.getOrDefault(0L)
        fill(this)
    }

    private fun <T> write(block: (Realm) -> T): Flowable<T> = Flowable.fromCallable {
        Realm.getDefaultInstance().use { realm ->
            var result: T? = null
            realm.executeTransaction { result = block(it) }
            @Suppress("UNCHECKED_CAST")
            result as T
        }
    }
}
