package uk

/** Minified names of the call SDK's audio devices and their listener. */
typealias a_2 = com.voximplant.sdk.hardware.AudioDevice

typealias d_2 = com.voximplant.sdk.hardware.IAudioDeviceEventsListener
