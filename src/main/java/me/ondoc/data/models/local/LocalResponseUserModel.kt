package me.ondoc.data.models.local

import java.io.Serializable

/**
 * The server's answer to a sign-in: the session [token] and the user's [id]; [twoFactorEmail] is
 * set when the sign-in still needs a code sent to that address.
 */
data class LocalResponseUserModel(
    val token: String,
    val id: Long,
    val isForcedPasswordChange: Boolean = false,
    val email: String? = null,
    val phone: String? = null,
    val twoFactorEmail: String? = null,
) : Serializable
