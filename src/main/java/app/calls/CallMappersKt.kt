package app.calls

import app.videochat.AudioDevice
import app.videochat.AudioDeviceType
import com.voximplant.sdk.call.IVideoStream
import com.voximplant.sdk.call.VideoStreamType
import com.voximplant.sdk.client.Node

/**
 * Maps 1 to 10 onto SDK nodes. Any other number, including 0 or a negative, gives null.
 */
internal fun nodeOf(node: Int): Node? = when(node) {
	1 -> Node.NODE_1
	2 -> Node.NODE_2
	3 -> Node.NODE_3
	4 -> Node.NODE_4
	5 -> Node.NODE_5
	6 -> Node.NODE_6
	7 -> Node.NODE_7
	8 -> Node.NODE_8
	9 -> Node.NODE_9
	10 -> Node.NODE_10
    else -> null
}

/**
 * Yields the stream's own type as reported by the SDK.
 */
internal fun IVideoStream.toVideoStreamType(): VideoStreamType = videoStreamType

/**
 * The when has no else, so a new AudioDeviceType will not compile until it is mapped here.
 */
internal fun AudioDevice.toSdkAudioRoute(): uk.a_2 {
    return when (type) {
        AudioDeviceType.None -> uk.a_2.NONE
        AudioDeviceType.Speaker -> uk.a_2.SPEAKER
        AudioDeviceType.Bluetooth -> uk.a_2.BLUETOOTH
        AudioDeviceType.Earpiece -> uk.a_2.EARPIECE
        AudioDeviceType.WiredHeadset -> uk.a_2.WIRED_HEADSET
    }
}

internal fun uk.a_2.fromSdkAudioRoute(): AudioDevice {
    val type = when (this) {
        uk.a_2.NONE -> AudioDeviceType.None
        uk.a_2.SPEAKER -> AudioDeviceType.Speaker
        uk.a_2.BLUETOOTH -> AudioDeviceType.Bluetooth
        uk.a_2.WIRED_HEADSET -> AudioDeviceType.WiredHeadset
        uk.a_2.EARPIECE -> AudioDeviceType.Earpiece
    }

    // The id is the type's toString(), so every route of one type gets the same id.
    return AudioDevice(
        id = type.toString(),
        type = type,
        name = null,
    )
}
