package steps

/** What the patient still has to confirm before a second opinion request. */
enum class OpinionConfirmationStep { USER_INFO, USER_INFO_BY_PROFILE_OWNER, PHONE, PHONE_BY_PROFILE_OWNER }
