package app.user

import session.UserLoggedIdStore

/** Runs the app for another of the account's family users. */
fun interface UpdateMembershipStatus {
    suspend fun update(userId: Long)
}

class FamilyUserSwitch(private val userLoggedIdStore: UserLoggedIdStore) : UpdateMembershipStatus {
    override suspend fun update(userId: Long) {
        userLoggedIdStore.setUserLoggedId(userId)
    }
}

typealias UpdateUsersAndClinics = users.UpdateUsersAndClinicsUseCase
