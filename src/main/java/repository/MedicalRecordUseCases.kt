package repository

import io.reactivex.Flowable
import me.ondoc.data.models.MedRecordType

/** The medical card's records of one kind, filtered and searched. */
interface MedicalRecordUseCases {
    fun countMedicalData(withOffset: Boolean, query: String?, filterTypes: List<String>, wrapperType: MedRecordType): Flowable<Int>
}
