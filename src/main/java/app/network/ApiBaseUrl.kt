/*
 * Makes the network package's ApiBaseUrl usable under this package's name.
 */
package app.network

typealias ApiBaseUrl = network.ApiBaseUrl
