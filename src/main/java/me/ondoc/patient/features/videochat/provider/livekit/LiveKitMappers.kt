package me.ondoc.patient.features.videochat.provider.livekit

import app.videochat.AudioDevice
import app.videochat.AudioDeviceType
import com.twilio.audioswitch.AudioDevice as SwitchDevice
import io.livekit.android.room.participant.ConnectionQuality
import io.livekit.android.room.track.CameraPosition

/** What the server puts in a participant's LiveKit metadata (JSON): the user's id in the call. */
internal data class ParticipantMeta(val userId: Long, val participantId: Long?)

/** LiveKit's audio level (0 to 1) as the call's. */
internal fun toAudioLevel(level: Float): Double = level.toDouble().coerceIn(0.0, 1.0)

/** The connection's quality on the scale the Voximplant calls report it (1 best, 0 lost). */
internal fun toConnectionQuality(quality: ConnectionQuality): Double = when (quality) {
    ConnectionQuality.EXCELLENT -> 1.0
    ConnectionQuality.GOOD -> 0.66
    ConnectionQuality.POOR -> 0.33
    ConnectionQuality.LOST, ConnectionQuality.UNKNOWN -> 0.0
}

internal fun opposite(position: CameraPosition): CameraPosition =
    if (position == CameraPosition.FRONT) CameraPosition.BACK else CameraPosition.FRONT

/** An audio output of the switch as the call's device; none is the empty device. */
internal fun toAudioDevice(device: SwitchDevice?): AudioDevice {
    val type = when (device) {
        null -> return AudioDevice.EMPTY
        is SwitchDevice.BluetoothHeadset -> AudioDeviceType.Bluetooth
        is SwitchDevice.WiredHeadset -> AudioDeviceType.WiredHeadset
        is SwitchDevice.Earpiece -> AudioDeviceType.Earpiece
        is SwitchDevice.Speakerphone -> AudioDeviceType.Speaker
    }
    return AudioDevice(id = device.name, type = type, name = device.name)
}

/** The switch's output that [device] stands for, among the [available] ones. */
internal fun findAudioSwitchDevice(device: AudioDevice, available: List<SwitchDevice>): SwitchDevice? =
    available.firstOrNull { toAudioDevice(it) == device }
