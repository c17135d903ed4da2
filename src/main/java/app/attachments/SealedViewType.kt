package app.attachments

import kotlin.reflect.full.superclasses

/** View type of a sealed subclass: its position among the subclasses of its first sealed superclass. */
internal inline fun <reified T : Any> sealedViewTypeOf(): Int {
    val kClass = T::class
    // Reordering or adding sealed subclasses renumbers view types; non-sealed subclasses throw.
    return kClass.superclasses.firstOrNull { it.isSealed }?.sealedSubclasses?.indexOf(kClass)
        ?: error("Class $kClass is not a sealed sub class, but has following superclasses: ${kClass.superclasses}")
}
