package app.calls

internal fun audioRouteFromSdk(device: uk.a_2) = device.fromSdkAudioRoute()

internal fun audioRouteToSdk(device: app.videochat.AudioDevice) = device.toSdkAudioRoute()
