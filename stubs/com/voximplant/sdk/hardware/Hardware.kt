// Stands in for the Voximplant SDK's camera and audio device managers (the SDK is not served by any
// registry here): a front and a back camera, and the earpiece and speaker of this device.
package com.voximplant.sdk.hardware

enum class VideoQuality { VIDEO_QUALITY_HIGH, VIDEO_QUALITY_MEDIUM, VIDEO_QUALITY_LOW }

enum class AudioDevice { NONE, SPEAKER, BLUETOOTH, EARPIECE, WIRED_HEADSET }

interface ICameraEventsListener {
    fun onCameraSwitchDone(isFrontCamera: Boolean)
    fun onCameraSwitchError(error: String?)
    fun onCameraError(error: String?) {}
    fun onCameraDisconnected() {}
}

interface IAudioDeviceEventsListener {
    fun onAudioDeviceChanged(currentAudioDevice: AudioDevice?)
    fun onAudioDeviceListChanged(newDeviceList: List<AudioDevice>?)
}

interface ICameraManager {
    val selectedCameraIndex: Int
    fun addCameraEventsListener(listener: ICameraEventsListener)
    fun removeCameraEventsListener(listener: ICameraEventsListener)
    fun setCamera(cameraIndex: Int, quality: VideoQuality)
}

interface IAudioDeviceManager {
    fun selectAudioDevice(device: AudioDevice)
    val activeDevice: AudioDevice
    val audioDevices: List<AudioDevice>
    fun addAudioDeviceEventsListener(listener: IAudioDeviceEventsListener)
    fun removeAudioDeviceEventsListener(listener: IAudioDeviceEventsListener)
}

/** Camera 1 is the front one, 0 the back one; another index is an error. */
internal class CameraManager : ICameraManager {
    private var selected = 1
    private val listeners = mutableListOf<ICameraEventsListener>()

    override val selectedCameraIndex: Int get() = selected

    override fun addCameraEventsListener(listener: ICameraEventsListener) {
        listeners += listener
    }

    override fun removeCameraEventsListener(listener: ICameraEventsListener) {
        listeners -= listener
    }

    override fun setCamera(cameraIndex: Int, quality: VideoQuality) {
        if (cameraIndex !in 0..1) return listeners.toList().forEach { it.onCameraSwitchError("No camera $cameraIndex") }
        selected = cameraIndex
        listeners.toList().forEach { it.onCameraSwitchDone(cameraIndex == 1) }
    }
}

/** The earpiece is active at first; a device not in the list is not selected. */
internal class AudioDeviceManager : IAudioDeviceManager {
    private val devices = listOf(AudioDevice.EARPIECE, AudioDevice.SPEAKER)
    private var active = AudioDevice.EARPIECE
    private val listeners = mutableListOf<IAudioDeviceEventsListener>()

    override fun selectAudioDevice(device: AudioDevice) {
        if (device !in devices || device == active) return
        active = device
        listeners.toList().forEach { it.onAudioDeviceChanged(device) }
    }

    override val activeDevice: AudioDevice get() = active

    override val audioDevices: List<AudioDevice> get() = devices

    override fun addAudioDeviceEventsListener(listener: IAudioDeviceEventsListener) {
        listeners += listener
    }

    override fun removeAudioDeviceEventsListener(listener: IAudioDeviceEventsListener) {
        listeners -= listener
    }
}
