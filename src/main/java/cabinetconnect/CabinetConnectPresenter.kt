/*
 * Presenter of the cabinet connect screen. On the first start it loads the patient profile, fills
 * the form and decides whether to show the subtitle. The delegate builds a verification record
 * from the form and sends it. It reports success with analytics and then finishes, or passes the
 * error to the view. Both requests bridge suspend calls into Rx singles in one composite
 * disposable. They deliver on the main thread.
 */
package cabinetconnect

import app.family.PatientVerificationRepository
import cabinet.CabinetConnectView
import errors.ErrorMessageResolver
import gender.Gender
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.rx2.rxSingle
import logging.Loggable
import logging.Logger
import logging.createLogger
import logging.error
import model.PatientVerification
import mvp.BasePresenter
import org.koin.mp.KoinPlatform
import resources.ResourceProvider
import user.UserIdProvider
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * The cabinet connect: fills the form from the signed-in patient's profile and sends the names,
 * sex and birth date the clinic finds the patient's cabinet by ([patientCabinetConnectDelegate]).
 */
class CabinetConnectPresenter(
    private val disposable: CompositeDisposable,
    private val userIdProvider: UserIdProvider,
    @Suppress("unused") private val resources: ResourceProvider,
    private val errorDisplayer: ErrorMessageResolver,
) : BasePresenter<CabinetConnectView>(), Loggable by createLogger() {

    /**
     * Looked up lazily from the global Koin container on first use, not injected through the
     * constructor.
     */
    private val patients: PatientVerificationRepository by lazy { KoinPlatform.getKoin().get() }

    val patientCabinetConnectDelegate = PatientCabinetConnectDelegate()

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        // Later starts keep the form as the view already has it instead of loading the profile
        // again.
        if (!isFirstStart) return
        disposable.add(
            rxSingle { patients.fetchPatientProfile().getOrThrow() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ profile ->
                    view?.setSubtitle(!profile.firstName.isNullOrEmpty() && !profile.lastName.isNullOrEmpty())
                    // The sex goes to the view as the ordinal of the profile's biological sex, and
                    // connect maps it back by index.
                    view?.fillForm(
                        profile.firstName, profile.lastName, profile.middleName,
                        profile.birthday?.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")),
                        profile.biologicalSex?.ordinal,
                    )
                }, { Logger.error(loggerTag, it, "No profile for ${userIdProvider.currentUserId()}: ${errorDisplayer.fromThrowable(it)}") })
        )
    }

    override fun destroy() {
        // Disposes pending requests so their callbacks no longer reach the view; clear keeps the
        // container usable.
        disposable.clear()
    }

    /**
     * Inner so it reaches the presenter's view and disposable.
     */
    inner class PatientCabinetConnectDelegate {
        /** Sends the form; the server's refusal (per field) comes back to the view. [sex]: 0 female, 1 male. */
        fun connect(firstName: String, lastName: String, patronymic: String, sex: Int?, birthDate: LocalDate?) {
            view?.showLoading()
            // An empty patronymic is sent as null. A sex index outside Gender.entries also becomes
            // null; for example 5 gives null when there are fewer entries.
            val patient = PatientVerification(
                surname = lastName,
                name = firstName,
                patronymic = patronymic.ifEmpty { null },
                gender = sex?.let { Gender.entries.getOrNull(it) },
                birthDate = birthDate,
            )
            disposable.add(
                rxSingle { patients.verifyPatient(patient).getOrThrow() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Analytics are sent before finishConnect, while the screen is still
                        // there.
                        view?.sendSuccessAnalytics()
                        view?.finishConnect()
                    }, { view?.showError(it) })
            )
        }
    }
}
