/*
 * Gives callers a shared client, built from the default config only when getClient() first reads
 * the lazy value.
 */
package app.common

import client.Client
import client.Clients
import clientconfig.DefaultClientConfig
import kotlin.Lazy
import lazyinit.LazyFactory

object ClientHolder {

    private val lazyClient: Lazy<Client> = LazyFactory.create { createClient() }

    fun getClient(): Client {
        return lazyClient.value
    }

    private fun createClient(): Client {
        return Clients.create(DefaultClientConfig)
    }
}
