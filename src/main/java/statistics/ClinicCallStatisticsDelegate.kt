/*
 * Reports to the server that the patient called a clinic. The host sets the clinic through
 * setClinicId, then each trackCall sends one call-statistics request for that clinic, tagged with
 * the screen name, and adds its subscription to the presenter's disposables.
 */
package statistics

import clinics.ClinicCallRequest
import clinicscope.ClinicIdAware
import io.reactivex.Flowable
import kotlinx.coroutines.runBlocking
import me.ondoc.patient.libs.network.clinic.data.LegacyClinicsEndpoints
import org.koin.mp.KoinPlatform
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter

/** Tells the server that the patient called the clinic set last ([trackCall]). */
class ClinicCallStatisticsDelegate<View>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<View, Unit>(processor), ClinicIdAware {

    private var clinicId: Long = -1

    override fun setClinicId(clinicId: Long) {
        this.clinicId = clinicId
    }

    fun trackCall() {
        // Until a positive id is set, the -1 default stops here and nothing is sent.
        val id = clinicId.takeIf { it > 0 } ?: return
        val endpoints = KoinPlatform.getKoin().get<LegacyClinicsEndpoints>()
        addDisposable(subscribe(Flowable.fromCallable { runBlocking { endpoints.sendClinicCallStatistics(id, ClinicCallRequest(SCREEN)) } }, this))
    }

    override fun onNext(result: Unit) {}

    private companion object {
        const val SCREEN = "clinics"
    }
}
