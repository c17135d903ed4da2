// Stands in for the Voximplant SDK's entry point (com.voximplant:voximplant-sdk is not served by
// any registry here): a client, the camera and the audio devices of this device.
package com.voximplant.sdk

import android.content.Context
import com.voximplant.sdk.client.Client
import com.voximplant.sdk.client.ClientConfig
import com.voximplant.sdk.client.IClient
import com.voximplant.sdk.hardware.AudioDeviceManager
import com.voximplant.sdk.hardware.CameraManager
import com.voximplant.sdk.hardware.IAudioDeviceManager
import com.voximplant.sdk.hardware.ICameraManager
import java.util.concurrent.Executor

object Voximplant {
    private var client: Client? = null
    private val cameraManager = CameraManager()
    private val audioDeviceManager = AudioDeviceManager()

    /** One client a process, as the SDK keeps it. */
    @JvmStatic
    fun getClientInstance(executor: Executor, context: Context, config: ClientConfig): IClient =
        client ?: Client(executor).also { client = it }

    @JvmStatic
    fun getCameraManager(context: Context): ICameraManager = cameraManager

    @JvmStatic
    fun getAudioDeviceManager(): IAudioDeviceManager = audioDeviceManager
}
