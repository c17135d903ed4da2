package rx

import io.reactivex.Flowable
import io.realm.f1_2
import me.ondoc.data.models.DoctorModel
import me.ondoc.data.wrappers.DoctorModelWrapper
import me.ondoc.data.wrappers.DoctorWrapperType

/**
 * Keeps each doctor the request answers in the local store, last in the [type] list of
 * [wrappers], and passes it on.
 */
fun Flowable<DoctorModel>.mapDoctorModel(
    wrappers: DoctorModelWrapper.Companion,
    type: DoctorWrapperType,
): Flowable<DoctorModel> = map { doctor ->
    f1_2.b().use { realm ->
        realm.executeTransaction {
            val position = wrappers.findAllByType(realm, type).size.toLong()
            DoctorModelWrapper(doctor.id, position, type).cache(realm, doctor, wrappers)
        }
    }
    doctor
}
