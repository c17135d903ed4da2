package oauth

/** What the ESIA sign-in through the state services is for: signing in, or attaching ESIA to the account. */
enum class OauthMode { LOGIN, ATTACH }
