package client

import clientconfig.DefaultClientConfig

/** A client, made by [Clients.create] with the configuration it keeps. */
class Client internal constructor(val config: DefaultClientConfig)

object Clients {
    fun create(config: DefaultClientConfig): Client = Client(config)
}
