package profile

import me.ondoc.data.models.FamilyUserModel

/** A presenter given the family user its screen is about. */
interface FamilyUserModelReceiver {
    fun onUserModel(model: FamilyUserModel)
}
