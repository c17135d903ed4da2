/*
 * RemoteParticipant under the name f_2, for code that imports it by this name.
 */
package io.livekit.android.room.participant

typealias f_2 = RemoteParticipant
