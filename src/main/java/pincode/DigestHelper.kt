/*
 * Turns text into a lowercase hexadecimal digest string. hash encodes the text as UTF-8, gets a
 * MessageDigest from getDigest for the requested algorithm and hands the digest bytes to toHex.
 * Null or empty text gives an empty string, and an unavailable algorithm gives null.
 */
package pincode

import java.security.MessageDigest
import java.util.Locale

object DigestHelper {

    /**
     * Each byte becomes its Integer.toHexString form and is left-padded with one zero when that
     * form is a single character, so byte 10 gives "a" and then "0a".
     */
    fun toHex(bytes: ByteArray): String {
        val buffer = StringBuffer()
        for (byte in bytes) {
            var s = Integer.toHexString(byte.toInt())
            if (s.length == 1) s = "0" + s

            buffer.append(s)
        }

        return buffer.toString().lowercase(Locale.ENGLISH)
    }

    fun hash(text: String?, algorithm: DigestAlgorithm): String? {
        if (text == null || text.isEmpty()) {
            return ""
        }

        // When no digest can be obtained the result is null rather than an empty string, so
        // callers can tell this case from empty input.
        val digest = getDigest(algorithm) ?: return null
        val textBytes = text.toByteArray(Charsets.UTF_8)

        digest.update(textBytes, 0, textBytes.size)

        val hash = digest.digest()

        return toHex(hash)
    }

    /**
     * Exceptions from MessageDigest.getInstance are swallowed, so an unsupported algorithm yields
     * null. SHA1 uses the fixed name "SHA-1", while the other branches take their names from
     * DigestAlgorithm.
     */
    fun getDigest(algorithm: DigestAlgorithm): MessageDigest? {
        when (algorithm) {
            DigestAlgorithm.SHA256 -> {
                var digest: MessageDigest? = null
                try {
                    digest = MessageDigest.getInstance(algorithm.value)
                } catch (err: Exception) {
                    // Left empty
                }

                if (null == digest) {
                    try {
                        digest = MessageDigest.getInstance(algorithm.value)
                    } catch (err: Exception) {
                        // Left empty
                    }

                }
                return digest
            }
            DigestAlgorithm.SHA1 -> {
                var digest: MessageDigest? = null
                try {
                    digest = MessageDigest.getInstance("SHA-1")
                } catch (err: Exception) {
                    // Left empty
                }

                return digest
            }
            else -> {
                return try {
                    MessageDigest.getInstance(DigestAlgorithm.defaultAlgorithm().value)
                } catch (err: Exception) {
                    null
                }
            }
        }
    }
}
