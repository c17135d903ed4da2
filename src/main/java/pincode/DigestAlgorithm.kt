package pincode

/** The digest algorithms a PIN can be hashed with; [value] is the algorithm's JCA name. */
enum class DigestAlgorithm(val value: String) {
    SHA1("SHA-1"),
    SHA256("SHA-256");

    companion object {
        fun defaultAlgorithm(): DigestAlgorithm = SHA256
    }
}
