package network

/** The address of the app's server that the API client sends its requests to. */
data class ApiBaseUrl(val value: String) {
    /** The address, as the health view model's reducers read it. */
    val url: String get() = value

    /** The address, as `attachedfiles`' reducer reads it. */
    operator fun invoke(): String = value

    /** The same address, as the widgets' refresh reads it. */
    fun url(): String = value
}
