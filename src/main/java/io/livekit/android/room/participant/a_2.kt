/*
 * LocalParticipant under the name a_2, for code that imports it by this name.
 */
package io.livekit.android.room.participant

typealias a_2 = LocalParticipant
