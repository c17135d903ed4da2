/*
 * Aliases LiveKit's AudioSwitchHandler under the name j_2.
 */
package gl

typealias j_2 = io.livekit.android.audio.AudioSwitchHandler
