package repository

import io.realm.Realm
import me.ondoc.data.models.MedRecordType

/** The kind's name in the server's paths. */
fun MedRecordType.toType(): String = medRecordServerSideType

/** Runs [block] in a write transaction of this Realm, cancelled when it throws. */
fun Realm.transacted(block: () -> Unit) = executeTransaction { block() }

/** The vaccinations' use cases under the name their repository implements. */
typealias VaccinationApi = VaccinationRepository2
