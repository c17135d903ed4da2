package me.ondoc.data.wrappers

import me.ondoc.core.rx.TypedWrapper

/** Which list of medical directions a row belongs to: all of them, or a search's. */
enum class DirectionWrapperType { ALL, SEARCH }

/** A medical direction's row ([id], [name]) of a directions list. */
open class DirectionModelWrapper(var id: Long = 0, var name: String? = null) : TypedWrapper {
    override var type: String? = null

    companion object
}

/** Which list of specializations a row belongs to: all of them, or a search's. */
enum class SpecializationWrapperType { ALL, SEARCH }

/** A specialization's row ([id], [name]) of a specializations list. */
open class SpecializationModelWrapper(var id: Long = 0, var name: String? = null) : TypedWrapper {
    override var type: String? = null

    companion object
}
