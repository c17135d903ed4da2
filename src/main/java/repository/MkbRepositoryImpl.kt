/*
 * Runs an MKB search for the query, always passing the fixed values 3 and 0 first, and adapts the
 * single response into a Flowable.
 */
package repository

import io.reactivex.Flowable
import me.ondoc.data.models.MkbModel
import me.ondoc.patient.data.PatientEndpoints
import common.adapt

class MkbRepositoryImpl(private val endpoints: PatientEndpoints) : MkbRepository {

    override fun searchMkb(query: String): Flowable<List<MkbModel>> {
        return endpoints.searchMkb(3, 0, query)
            .toFlowable()
            .adapt()
    }

    companion object

}
