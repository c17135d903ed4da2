package ok

typealias c_2 = com.twilio.audioswitch.AudioDevice
