package me.ondoc.platform.config

/** A way the patient may register or sign in. */
enum class RegistrationMethod {
    EMAIL,
    Esia,
}
