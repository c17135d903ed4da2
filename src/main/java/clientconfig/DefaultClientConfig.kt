package clientconfig

/** The configuration a client is made with when nothing else is given. */
object DefaultClientConfig
