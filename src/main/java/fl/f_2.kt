/*
 * Gives LiveKit's RoomOptions the name f_2 in package fl.
 */
package fl

typealias f_2 = io.livekit.android.RoomOptions
