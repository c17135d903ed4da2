package app.search

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import me.ondoc.data.models.filters.SearchFilterModel

/** The presenter's bound view, null while none is (the name the search presenters read it by). */
fun <V> mvp.BasePresenter<V>.getView(): V? = view

/** A deep copy of the filter, so a running request keeps the filter it was made with. */
@Suppress("UNCHECKED_CAST")
fun <F : SearchFilterModel> F.copy(): F {
    val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(this) } }.toByteArray()
    return ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() } as F
}
