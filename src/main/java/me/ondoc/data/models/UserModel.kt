package me.ondoc.data.models

/** What the auth flow reads of a signed-in user. */
interface UserModel : NamedPerson {
    val email: String?
    val isForcedPasswordChange: Boolean
}
