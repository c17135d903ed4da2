package repository

import app.analytics.PreviousScreen
import io.reactivex.Flowable
import io.reactivex.Single
import io.realm.Realm
import me.ondoc.data.models.AnalysisModel
import me.ondoc.data.models.AnalysisSchemeTypeModel
import me.ondoc.data.models.local.LocalAnalysisIndicatorModel
import me.ondoc.data.models.local.LocalAnalysisModel
import me.ondoc.patient.data.PatientEndpoints
import me.ondoc.patient.data.MedicalCardEndpoints
import org.koin.mp.KoinPlatform

/** The use cases of the medical card's analyses (part of [AppRouter]). */
interface AnalysisUseCases {

    fun saveAnalysis(analysis: LocalAnalysisModel): Flowable<Unit> = analyses().saveAnalysis(analysis)

    fun updateAnalysis(analysisId: Long, analysis: LocalAnalysisModel): Flowable<Unit> = analyses().updateAnalysis(analysisId, analysis)

    fun deleteAnalysis(analysisId: Long): Flowable<Unit> = analyses().deleteAnalysis(analysisId)

    /** Saves the analysis with its [indicators]. */
    fun saveAnalysis(analysis: LocalAnalysisModel, indicators: List<LocalAnalysisIndicatorModel>): Flowable<Unit> =
        analyses().saveAnalysis(analysis, indicators)

    fun updateAnalysis(analysisId: Long, analysis: LocalAnalysisModel, indicators: List<LocalAnalysisIndicatorModel>): Flowable<Unit> =
        analyses().updateAnalysis(analysisId, analysis, indicators)

    /** As [observeAnalysis]: the analysis as the record [medRecordId] shows it. */
    fun linkAnalysisToRecord(analysisId: Long, medRecordId: Long, previousScreen: PreviousScreen?): Flowable<Long> =
        observeAnalysis(analysisId, medRecordId, previousScreen)

    /** Fetches the analysis into the local store; gives its id once it is there. */
    fun observeAnalysis(medicalDataId: Long, medicalRecordId: Long, previousScreen: PreviousScreen?): Flowable<Long> =
        analyses().fetchAnalysis(medicalDataId)

    /** The analysis scheme types the server offers. */
    fun getAnalyzesTypes(): Flowable<List<AnalysisSchemeTypeModel>> =
        KoinPlatform.getKoin().get<MedicalCardEndpoints>().getAnalysisSchemeTypes().toFlowable()

    /** The name of the scheme [schemaId], as an analysis is titled after it. */
    fun getAnalysisScheme(schemaId: String): Flowable<String> =
        KoinPlatform.getKoin().get<MedicalCardEndpoints>().getAnalysisScheme(schemaId).map { it.name.orEmpty() }.toFlowable()
}

private fun analyses() = AnalysisRepository(KoinPlatform.getKoin().get<MedicalCardEndpoints>())

/**
 * Sends the patient's analyses to the server and keeps what it answers in the local store, where
 * the screens read them; a deleted analysis leaves the store too.
 */
class AnalysisRepository(private val endpoints: MedicalCardEndpoints) {

    /** As the facade builds it: on the medical card's endpoints from the app's container. */
    constructor(endpoints: PatientEndpoints) : this(KoinPlatform.getKoin().get<MedicalCardEndpoints>())

    fun saveAnalysis(analysis: LocalAnalysisModel, indicators: List<LocalAnalysisIndicatorModel>): Flowable<Unit> =
        saveAnalysis(analysis.withIndicators(indicators))

    fun updateAnalysis(analysisId: Long, analysis: LocalAnalysisModel, indicators: List<LocalAnalysisIndicatorModel>): Flowable<Unit> =
        updateAnalysis(analysisId, analysis.withIndicators(indicators))

    fun linkAnalysisToRecord(analysisId: Long, medRecordId: Long, previousScreen: PreviousScreen?): Flowable<Long> = fetchAnalysis(analysisId)

    fun getAnalyzesTypes(): Flowable<List<AnalysisSchemeTypeModel>> = endpoints.getAnalysisSchemeTypes().toFlowable()

    fun getAnalysisScheme(schemaId: String): Flowable<String> = endpoints.getAnalysisScheme(schemaId).map { it.name.orEmpty() }.toFlowable()

    private fun LocalAnalysisModel.withIndicators(indicators: List<LocalAnalysisIndicatorModel>) = apply {
        val given = indicators.toList()
        this.indicators.clear()
        this.indicators.addAll(given)
    }

    fun saveAnalysis(analysis: LocalAnalysisModel): Flowable<Unit> = endpoints.createAnalysis(analysis.toBody()).keep()

    fun updateAnalysis(analysisId: Long, analysis: LocalAnalysisModel): Flowable<Unit> =
        endpoints.editAnalysis(analysisId, analysis.toBody()).keep()

    fun fetchAnalysis(analysisId: Long): Flowable<Long> = endpoints.getAnalysis(analysisId).keep().map { analysisId }

    fun deleteAnalysis(analysisId: Long): Flowable<Unit> = endpoints.deleteAnalysis(analysisId).andThen(Single.fromCallable {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { it.where(AnalysisModel::class.java).equalTo("id", analysisId).findAll().deleteAllFromRealm() }
        }
    }).toFlowable()

    private fun LocalAnalysisModel.toBody(): Map<String, Any?> = mapOf(
        "title" to title, "date" to date, "report" to report, "clinicId" to clinicId, "clinicName" to clinicName,
        "doctorId" to doctorId, "doctorName" to doctorName, "doctorSurname" to doctorSurname,
        "doctorPatronymic" to doctorPatronymic, "fileIds" to files.map { it.id },
        "indicators" to indicators.map {
            mapOf("title" to it.title, "value" to it.value, "normal" to it.normal, "unit" to it.unit, "comment" to it.comment)
        },
    )

    private fun Single<AnalysisModel>.keep(): Flowable<Unit> = map { model ->
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(model) } }
    }.toFlowable()
}
