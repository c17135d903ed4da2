package di

import esia.EsiaAccessRepository
import esia.EsiaRepository
import me.ondoc.patient.data.MedicalCardEndpoints
import me.ondoc.patient.data.PatientEndpoints
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import processing.ActionProcessor
import repository.AppRouter
import storage.KeyValueStorage

/**
 * Hands code that is not built by Koin the app's shared components.
 */
object ComponentsHolder : KoinComponent {
    /** The one request processor of the app. */
    fun processor(): ActionProcessor = get()

    /** The request processor (the property the older clinic search reads). */
    val processor: ActionProcessor get() = processor()

    /** The app's use cases (the property the older clinic search reads). */
    val usecases: AppRouter get() = usecases()

    fun actionProcessor(): ActionProcessor = processor()

    /** Where requests run, and where their results reach the screens. */
    fun ioScheduler(): io.reactivex.Scheduler = io.reactivex.schedulers.Schedulers.io()

    fun uiScheduler(): io.reactivex.Scheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread()

    /** The app's use cases. */
    fun usecases(): AppRouter = get()

    /** The use cases under the name the program screens give them. */
    fun dataComponent(): AppRouter = usecases()

    /** The request processor under the name the program screens give it. */
    fun coreComponent(): ActionProcessor = processor()

    fun keyValueStorage(): KeyValueStorage = get()

    /** The chat room events' ping loop. */
    val pingLoop: sockets.PingLoop get() = get()

    val patientEndpoints: PatientEndpoints get() = get()

    /** The medical card's endpoints. */
    fun provideApi(): MedicalCardEndpoints = get()

    fun esiaRepository(): EsiaRepository = get()

    fun esiaAccessRepository(): EsiaAccessRepository = get()

    /** The source of the specialization groups. */
    fun getDataSource(): PatientEndpoints = get()

    fun getAnalytics(): analytics.AnalyticsTracker = get()

    /** The clinic search map's source: the app server's endpoints. */
    fun getRepository(): PatientEndpoints = get()

    /** The clinic search map's request processor. */
    fun getSchedulers(): ActionProcessor = processor()

    /** Attaches clinics to the patient. */
    fun clinicInteractor(): presenters.ClinicInteractor = get()

    /** The patient's profile. */
    fun profileInteractor(): app.family.PatientVerificationRepository = get()
}
