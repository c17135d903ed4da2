package repository

import io.reactivex.Flowable
import io.realm.Realm
import me.ondoc.data.models.GarneZoRecordModel
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.wrappers.GarneZoRecordModelWrapper
import me.ondoc.data.models.response.SelroTixCertificateResponseModel
import me.ondoc.data.models.response.UserAgreementResponseModel
import me.ondoc.patient.data.MedicalCardEndpoints
import me.ondoc.patient.libs.network.docs.data.DocsEndpoints
import org.koin.mp.KoinPlatform

/** The medical card's use cases. */
interface UseCases {
    /**
     * Loads the first page of the records of [types] matching [query] (or, [withOffset], the page
     * after those kept) and keeps them as the list of [listType]; answers how many came.
     */
    fun loadGarneZoRecords(withOffset: Boolean, query: String?, types: List<String>, listType: MedRecordType): Flowable<Int>

    /** Creates the patient's certificate of the program [programId]; answers its id. */
    fun createCertificate(programId: Long): Flowable<Any> =
        docsEndpoints().createCertificate(programId).map<Any> { it.id }.toFlowable()

    /** Asks the clinic [companyId] for the doctors' certificate of the certificate [certificateId]. */
    fun getSelroTixCertificate(certificateId: Long, companyId: Long): Flowable<SelroTixCertificateResponseModel> =
        docsEndpoints().requestDoctorsCertificate(certificateId, companyId).toFlowable()

    /** The user agreement of the program [programId]; with none (-1), the one the patient accepted at sign-in. */
    fun getUserAgreement(programId: Long): Flowable<UserAgreementResponseModel> =
        docsEndpoints().getUserAgreement(programId).toFlowable()
}

private fun docsEndpoints(): DocsEndpoints = KoinPlatform.getKoin().get()

/** Keeps the loaded list in Realm: a first page replaces the list kept before. */
class GarneZoRecordsRepository(private val endpoints: MedicalCardEndpoints, private val pageSize: Int = 20) : UseCases {

    override fun loadGarneZoRecords(withOffset: Boolean, query: String?, types: List<String>, listType: MedRecordType): Flowable<Int> =
        Flowable.fromCallable {
            Realm.getDefaultInstance().use { realm ->
                if (withOffset) GarneZoRecordModelWrapper.findAllByType(realm, listType).size else 0
            }
        }.flatMap { offset ->
            endpoints.getRecords(offset, pageSize, types.joinToString(","), query).toFlowable().map { records ->
                store(offset, records, listType)
                records.size
            }
        }

    private fun store(offset: Int, records: List<GarneZoRecordModel>, listType: MedRecordType) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                if (offset == 0) realm.where(GarneZoRecordModelWrapper::class.java).findAll().deleteAllFromRealm()
                records.forEachIndexed { index, record ->
                    val wrapper = GarneZoRecordModelWrapper()
                    wrapper.id = record.id
                    wrapper.listType = listType.medRecordServerSideType
                    wrapper.position = offset + index
                    wrapper.model = record
                    realm.copyToRealmOrUpdate(wrapper)
                }
            }
        }
    }
}
