/*
 * Exposes the conversions between the SDK's audio devices and the app's AudioDevice as functions.
 */
package app.calls

import com.voximplant.sdk.hardware.AudioDevice as SdkAudioDevice

internal fun audioRouteFromSdk(device: SdkAudioDevice) = device.fromSdkAudioRoute()

internal fun audioRouteToSdk(device: app.videochat.AudioDevice) = device.toSdkAudioRoute()
