package repository

import io.reactivex.Flowable
import me.ondoc.data.models.MedRecordType
import me.ondoc.patient.data.PatientEndpoints
import org.koin.mp.KoinPlatform

/**
 * The medical card's records of the kinds [filterTypes] matching a query, a page at a time, kept
 * as the list [wrapperType] by [GarneZoRecordsRepository]; gives how many the page held.
 */
class MedicalDataFilterRepository(private val endpoints: PatientEndpoints) : MedicalRecordUseCases {

    override fun countMedicalData(withOffset: Boolean, query: String?, filterTypes: List<String>, wrapperType: MedRecordType): Flowable<Int> =
        GarneZoRecordsRepository(KoinPlatform.getKoin().get()).loadGarneZoRecords(withOffset, query, filterTypes, wrapperType)
}
