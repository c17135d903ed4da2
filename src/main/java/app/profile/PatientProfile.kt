package app.profile

/**
 * The signed-in patient as the server has it: the avatar (a path on the server) and what the
 * patient must still do: change the password, complete the profile, sign an agreement.
 */
data class PatientProfile(
    val id: Long = 0,
    val avatar: String? = null,
    val isForcedPasswordChange: Boolean = false,
    val isProfileCompleted: Boolean = true,
    val agreementToSign: Long? = null,
)
