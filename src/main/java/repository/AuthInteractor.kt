package repository

import asyncstorage.ChestAsync
import me.ondoc.data.models.RxEmpty
import org.koin.mp.KoinPlatform
import esia.EsiaAccessRepository
import io.reactivex.Flowable
import io.reactivex.Single
import io.realm.Realm
import me.ondoc.data.models.PatientModel
import me.ondoc.data.models.TermsResponse
import me.ondoc.data.models.response.AppStatusResponseModel
import me.ondoc.data.models.local.LocalResponseUserModel
import me.ondoc.patient.data.PatientEndpoints
import me.ondoc.patient.libs.network.doctorsearch.data.DoctorSearchEndpoints
import session.UserLoggedIdStore
import storage.KeyValueStorage
import terms.TermsModel

/**
 * The sign-in use cases on the server's auth endpoints. Each session it gets is kept in [chest]
 * (the user's id and token, which the API client sends with each request), and the user in the
 * local store; a refusal arrives as an api.ApiException with the server's message.
 */
class AuthInteractor(
    private val chest: KeyValueStorage,
    override val endpoints: PatientEndpoints,
    override val doctorSearchEndpoints: DoctorSearchEndpoints,
    private val userLoggedIdStore: UserLoggedIdStore,
) : AppRouter, EsiaAccessRepository {

    /** As the facade builds it: the other stores from the app's container. */
    constructor(chest: KeyValueStorage, chestAsync: ChestAsync, endpoints: PatientEndpoints) :
        this(chest, endpoints, KoinPlatform.getKoin().get(), KoinPlatform.getKoin().get())

    fun login(login: String, password: String): Flowable<LocalResponseUserModel> = signIn(login, password)

    fun authWithCode(login: String, code: String): Flowable<LocalResponseUserModel> = confirmLoginCode(login, code)

    /** The code of a two-factor sign-in, sent as a sign-in code is. */
    fun confirm2fAuth(login: String, confirmationCode: String): Flowable<LocalResponseUserModel> = confirmLoginCode(login, confirmationCode)

    /** Accepts the terms [termsId] (their code) for [userId]; gives the terms' id. */
    fun acceptTerms(userId: Long, termsId: Long): Flowable<Long> = acceptTerms(termsId.toString()).map { termsId }

    fun freeze(type: String, reason: String?): Flowable<Unit> = call(endpoints.freeze(type, reason))

    fun confirmPassword(userId: Long, password: String): Flowable<RxEmpty> = call(endpoints.confirmPassword(userId, password)).map { RxEmpty() }

    fun registerDevice(token: String, identifier: String, firebaseProjectId: String?, appReleasedAt: String?): Flowable<Unit> =
        call(endpoints.registerDevice(token, identifier, firebaseProjectId, appReleasedAt))

    override fun getAppStatus(): Flowable<AppStatusResponseModel> = call(endpoints.getAppStatus())

    override fun signIn(login: String, password: String): Flowable<LocalResponseUserModel> =
        session(endpoints.login(login, password))

    override fun sendLoginCode(login: String): Flowable<Unit> = call(endpoints.sendLoginCode(login))

    override fun confirmLoginCode(login: String, code: String): Flowable<LocalResponseUserModel> =
        session(endpoints.confirmLoginCode(login, code))

    override fun registerUser(login: String): Flowable<LocalResponseUserModel> =
        session(endpoints.registerUser(login))

    override fun access(code: String): Flowable<LocalResponseUserModel> = session(endpoints.esiaAccess(code))

    override fun registerWithEsia(code: String): Flowable<LocalResponseUserModel> = session(endpoints.esiaRegister(code))

    override fun resendRegistrationCode(): Flowable<Unit> = call(endpoints.resendRegistrationCode())

    override fun restorePassword(login: String): Flowable<Unit> = call(endpoints.restorePassword(login))

    override fun changePassword(userId: Long, newPassword: String): Flowable<Unit> =
        call(endpoints.changePassword(userId, newPassword))

    override fun loadAll(): Flowable<Unit> = call(endpoints.getCurrentUser().map { save(it) })

    override fun getNotAcceptedTerms(): Flowable<TermsResponse> = call(endpoints.getNotAcceptedTerms())

    override fun getUserTerms(): Flowable<TermsModel> = call(endpoints.getUserTerms())

    override fun acceptTerms(code: String): Flowable<Unit> = call(endpoints.acceptTerms(code))

    /** The session is dropped here even when the server can't be told. */
    override fun logout(): Flowable<Unit> = call(endpoints.logout())
        .onErrorReturnItem(Unit)
        .doOnComplete {
            chest.remove(KEY_TOKEN)
            chest.remove(KEY_OWNER_USER_ID)
            userLoggedIdStore.clearUserLoggedId()
        }

    // A session is kept as soon as the server gives it, before the caller sees it.
    private fun session(request: Single<LocalResponseUserModel>): Flowable<LocalResponseUserModel> =
        call(request).doOnNext { user ->
            chest.putString(KEY_TOKEN, user.token)
            chest.putLong(KEY_OWNER_USER_ID, user.id)
            save(PatientModel().apply {
                id = user.id
                email = user.email
                phone = user.phone
                isForcedPasswordChange = user.isForcedPasswordChange
            })
        }

    private fun <T : Any> call(request: Single<T>): Flowable<T> =
        request.toFlowable()

    // A patient kept already (its name from the family users' update) takes the sign-in's fields only.
    private fun save(patient: PatientModel) {
        val realm = Realm.getDefaultInstance()
        try {
            realm.executeTransaction {
                PatientModel.findById<PatientModel>(it, patient.id)?.apply {
                    email = patient.email
                    phone = patient.phone
                    isForcedPasswordChange = patient.isForcedPasswordChange
                } ?: it.copyToRealmOrUpdate(patient)
            }
        } finally {
            realm.close()
        }
    }

    companion object {
        const val KEY_TOKEN = "consts::auth_token"
        const val KEY_OWNER_USER_ID = "consts::owner_user_id"
    }
}
