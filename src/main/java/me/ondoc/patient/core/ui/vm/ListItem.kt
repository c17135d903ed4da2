package me.ondoc.patient.core.ui.vm

/**
 * An item of a list screen; [id] tells items apart, so the same id means the same item in an
 * updated list.
 */
abstract class ListItem {
    abstract val id: String
}
