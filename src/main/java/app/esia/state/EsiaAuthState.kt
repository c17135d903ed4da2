package app.esia.state

/** The state-services sign-in screen: whether its link is loading. */
data class EsiaAuthState(val isLoading: Boolean)
