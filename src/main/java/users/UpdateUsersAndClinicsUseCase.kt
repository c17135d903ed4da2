package users

import me.ondoc.data.models.FamilyUserModel

/** Loads the users the signed-in account may act for (and their clinics) from the server. */
interface UpdateUsersAndClinicsUseCase {
    /** The signed-in user as loaded. */
    suspend operator fun invoke(): Result<FamilyUserModel>
}
