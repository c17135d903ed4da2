/*
 * Passes a connection event to the listener's onEvent under the name log.
 */
package app.voice

fun VoiceConnectionListener.log(event: VoiceConnectionListener.ConnectionEvent) = onEvent(event)
