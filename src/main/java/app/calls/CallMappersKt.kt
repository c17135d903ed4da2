/*
 * Converts values between the app and the SDK. It maps a number to an SDK node, reads a video
 * stream's type, and maps audio routes both ways between the app's AudioDevice and the SDK's
 * AudioDevice.
 */
package app.calls

import app.videochat.AudioDevice
import app.videochat.AudioDeviceType
import com.voximplant.sdk.call.IVideoStream
import com.voximplant.sdk.call.VideoStreamType
import com.voximplant.sdk.client.Node
import com.voximplant.sdk.hardware.AudioDevice as SdkAudioDevice

/**
 * Accepts only 1 through 10; any other value, including 0 or a negative number, yields null.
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
 * The when has no else, so every app device type needs a branch here.
 */
internal fun AudioDevice.toSdkAudioRoute(): SdkAudioDevice {
    return when (type) {
        AudioDeviceType.None -> SdkAudioDevice.NONE
        AudioDeviceType.Speaker -> SdkAudioDevice.SPEAKER
        AudioDeviceType.Bluetooth -> SdkAudioDevice.BLUETOOTH
        AudioDeviceType.Earpiece -> SdkAudioDevice.EARPIECE
        AudioDeviceType.WiredHeadset -> SdkAudioDevice.WIRED_HEADSET
    }
}

internal fun SdkAudioDevice.fromSdkAudioRoute(): AudioDevice {
    val type = when (this) {
        SdkAudioDevice.NONE -> AudioDeviceType.None
        SdkAudioDevice.SPEAKER -> AudioDeviceType.Speaker
        SdkAudioDevice.BLUETOOTH -> AudioDeviceType.Bluetooth
        SdkAudioDevice.WIRED_HEADSET -> AudioDeviceType.WiredHeadset
        SdkAudioDevice.EARPIECE -> AudioDeviceType.Earpiece
    }

    // The id is the type's toString(), so two devices of the same type get equal ids; the name is
    // always null.
    return AudioDevice(
        id = type.toString(),
        type = type,
        name = null,
    )
}
