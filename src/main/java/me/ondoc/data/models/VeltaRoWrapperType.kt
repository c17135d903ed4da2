/*
 * Two view types whose lowercase names are the stored viewType strings.
 */
package me.ondoc.data.models

import io.realm.c2_2

enum class VeltaRoWrapperType : c2_2 {
    CHART,
    LIST;

    override fun toType(): String {
        return this.name.lowercase()
    }
}
