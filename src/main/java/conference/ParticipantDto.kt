/*
 * Gives participants.VideoChatParticipant a second name inside the conference package.
 */
package conference

typealias ParticipantDto = participants.VideoChatParticipant
