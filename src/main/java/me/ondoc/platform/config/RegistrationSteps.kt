package me.ondoc.platform.config

/** A step of the registration flow. */
enum class RegistrationSteps {
    MAIN,
    Profile,
    COMPLETE,
}
