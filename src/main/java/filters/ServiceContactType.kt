package filters

/** The kind of contact the found doctors' services are asked for: all, or one kind. */
sealed interface ServiceContactType {
    data object ContactTypeAll : ServiceContactType

    sealed interface ContactTypeSpecific : ServiceContactType {
        data object Primary : ContactTypeSpecific
        data object Secondary : ContactTypeSpecific
    }
}
