/*
 * Gives LiveKit's ConnectOptions the name c_2 in package fl.
 */
package fl

typealias c_2 = io.livekit.android.ConnectOptions
