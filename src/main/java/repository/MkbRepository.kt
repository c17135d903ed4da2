/*
 * Declares a search that emits the Mkb models matching a query string.
 */
package repository

import io.reactivex.Flowable
import me.ondoc.data.models.MkbModel

interface MkbRepository {

    fun searchMkb(query: String): Flowable<List<MkbModel>>

}
