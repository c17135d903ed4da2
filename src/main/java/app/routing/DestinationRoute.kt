package app.routing

import kotlin.reflect.KClass

/** The route a destination class opens under: its class name. */
val KClass<*>.destinationRoute: String get() = qualifiedName ?: java.name
