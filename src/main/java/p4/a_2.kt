package p4

/** AndroidX's FingerprintManagerCompat, under its minified name. */
typealias a_2 = androidx.core.hardware.fingerprint.FingerprintManagerCompat
