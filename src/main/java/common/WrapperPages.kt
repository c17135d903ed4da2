package common

import io.reactivex.Flowable
import io.realm.Realm
import me.ondoc.data.models.DoctorModel
import me.ondoc.data.wrappers.DoctorModelWrapper
import me.ondoc.data.wrappers.DoctorWrapperType

/** The offset of the page to load of the doctors' list [type]: 0 for the first page, else the count of its rows kept. */
fun offsetFlow(withOffset: Boolean, wrappers: DoctorModelWrapper.Companion, type: DoctorWrapperType): Flowable<Long> =
    Flowable.fromCallable { if (withOffset) Realm.getDefaultInstance().use { wrappers.findAllByType(it, type).size.toLong() } else 0L }

/** Keeps each page (its offset and doctors) as the rows of the list [type] from the offset on (a first page replaces the list); emits the rows kept. */
fun cacheWrappers(pages: Flowable<Pair<Long, List<DoctorModel>>>, wrappers: DoctorModelWrapper.Companion, type: DoctorWrapperType): Flowable<List<DoctorModelWrapper>> =
    pages.map { (offset, doctors) ->
        Realm.getDefaultInstance().use { realm ->
            var kept: List<DoctorModelWrapper> = emptyList()
            realm.executeTransaction { r ->
                if (offset == 0L) wrappers.findAllByType(r, type).deleteAllFromRealm()
                kept = doctors.mapIndexed { index, doctor -> DoctorModelWrapper(doctor.id, offset + index, type).cache(r, doctor, wrappers) }
            }
            kept
        }
    }
