/*
 * Gives LiveKit's DisconnectReason the short name b_2 in this package.
 */
package jl

typealias b_2 = io.livekit.android.events.DisconnectReason
