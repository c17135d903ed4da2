package me.ondoc.data.models.local

import android.net.Uri

/** The profile's fields as the patient edits them, with a new avatar picked from [avatarUri]. */
class LocalPatientUserModel(
    var name: String? = null,
    var surname: String? = null,
    var patronymic: String? = null,
    var birthday: String? = null,
    var sex: String? = null,
    var avatarUri: Uri? = null,
)
