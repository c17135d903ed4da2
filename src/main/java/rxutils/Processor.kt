package rxutils

import io.reactivex.Flowable
import io.realm.Realm
import me.ondoc.data.models.MedicinePrescriptionModel
import me.ondoc.data.wrappers.MedicinePrescriptionModelWrapper
import me.ondoc.data.wrappers.MedicinePrescriptionWrapperType

/** The pages of a list kept in the local store, as the prescriptions' list loads them. */
object Processor {

    /** The offset of the page to load: 0 for the first, else after those of [type] kept. */
    fun page(withOffset: Boolean, wrapper: MedicinePrescriptionModelWrapper.Companion, type: MedicinePrescriptionWrapperType): Flowable<Int> =
        Flowable.fromCallable { if (withOffset) Realm.getDefaultInstance().use { wrapper.findAllByType(it, type).size } else 0 }

    /** Keeps each page (its offset and the server's prescriptions) as the list of [type]; gives the page. */
    fun pageCounts(
        pages: Flowable<Pair<Int, List<MedicinePrescriptionModel>>>,
        wrapper: MedicinePrescriptionModelWrapper.Companion,
        type: MedicinePrescriptionWrapperType,
    ): Flowable<List<MedicinePrescriptionModel>> = pages.map { (offset, page) ->
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { wrapper.keep(it, type, offset, page) } }
        page
    }
}
