/*
 * Describes an audio device and a shared EMPTY sentinel; isEmpty compares all three fields with it
 * by value.
 */
package app.videochat

data class AudioDevice(val id: String, val type: AudioDeviceType, val name: String?) {
    fun isEmpty(): Boolean {
        return this == EMPTY
    }

    companion object {
        val EMPTY = AudioDevice("-2147483648", AudioDeviceType.None, null)

        val empty: AudioDevice
            get() = EMPTY
    }
}
