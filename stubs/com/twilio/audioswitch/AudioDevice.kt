// Stands in for AudioSwitch's audio devices (com.github.davidliu:audioswitch, which LiveKit's
// AudioSwitchHandler is built on, is served only by JitPack, not here): the four kinds of output.
package com.twilio.audioswitch

sealed class AudioDevice {
    abstract val name: String

    data class BluetoothHeadset(override val name: String = "Bluetooth") : AudioDevice()

    data class WiredHeadset(override val name: String = "Wired Headset") : AudioDevice()

    data class Earpiece(override val name: String = "Earpiece") : AudioDevice()

    data class Speakerphone(override val name: String = "Speakerphone") : AudioDevice()
}
