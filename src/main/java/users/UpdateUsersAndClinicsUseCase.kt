package users

import io.realm.Realm
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.patient.data.RootEndpoints
import session.UserIdProvider

/** Loads the users the signed-in account may act for (and their clinics) from the server. */
interface UpdateUsersAndClinicsUseCase {
    /** The signed-in user as loaded. */
    suspend operator fun invoke(): Result<FamilyUserModel>
}

/** Replaces the kept family users with the server's, in one transaction. */
class ServerFamilyUsersUpdate(
    private val endpoints: RootEndpoints,
    private val realm: Lazy<Realm>,
    private val userIdProvider: UserIdProvider,
) : UpdateUsersAndClinicsUseCase {

    override suspend fun invoke(): Result<FamilyUserModel> = runCatching {
        val users = endpoints.getFamilyUsers()
        val realm = realm.value
        realm.executeTransaction { transaction ->
            transaction.where(FamilyUserModel::class.java).findAll().deleteAllFromRealm()
            users.forEach { transaction.copyToRealmOrUpdate(it) }
        }
        val userId = userIdProvider.currentUserId()
        checkNotNull(FamilyUserModel.findById(realm, userId)) { "The server has no user $userId" }
    }
}
