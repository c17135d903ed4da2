package app.videochat

/** The kind of an audio output device; None stands for no device. */
enum class AudioDeviceType { None, Speaker, Bluetooth, Earpiece, WiredHeadset }
