/*
 * The use cases forward to a MedicalNotesRepository taken from Koin. Creating or editing a note or
 * an allergy sends it as a field map and writes the record the server answers into the default
 * Realm. Deleting waits for the server's delete, then removes every local row of that class with
 * the id. Results are cold Flowables of one Unit.
 */
package repository

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.realm.Realm
import io.realm.RealmModel
import me.ondoc.data.models.AllergyModel
import me.ondoc.data.models.PersonalNoteModel
import me.ondoc.data.models.local.LocalAllergyModel
import me.ondoc.data.models.local.LocalNoteModel
import me.ondoc.patient.data.MedicalCardEndpoints
import org.koin.mp.KoinPlatform

/** The use cases of the medical card's notes and allergies (part of [AppRouter]). */
interface MedicalNotesUsecases {

    fun createNote(note: LocalNoteModel): Flowable<Unit> = medicalNotes().createNote(note)

    fun editNote(noteId: Long, note: LocalNoteModel): Flowable<Unit> = medicalNotes().editNote(noteId, note)

    fun deleteNote(noteId: Long): Flowable<Unit> = medicalNotes().deleteNote(noteId)

    fun createAllergy(allergy: LocalAllergyModel): Flowable<Unit> = medicalNotes().createAllergy(allergy)

    fun editAllergy(allergyId: Long, allergy: LocalAllergyModel): Flowable<Unit> = medicalNotes().editAllergy(allergyId, allergy)

    /** Deletes the allergy [medicalDataId] (the allergy screen's delete). */
    fun getMedicalData(medicalDataId: Long): Flowable<Unit> = medicalNotes().deleteAllergy(medicalDataId)
}

/**
 * Unlike the other stores, the repository itself is fetched from Koin, so it must be registered
 * there, not just its endpoints.
 */
private fun medicalNotes(): MedicalNotesRepository = KoinPlatform.getKoin().get()

/**
 * Sends the patient's notes and allergies to the server and keeps what it answers in the local
 * store, where the screens read them; a deleted record leaves the store too.
 */
class MedicalNotesRepository(private val endpoints: MedicalCardEndpoints) {

    fun createNote(note: LocalNoteModel): Flowable<Unit> = endpoints.createNote(note.toBody()).keep()

    fun editNote(noteId: Long, note: LocalNoteModel): Flowable<Unit> = endpoints.editNote(noteId, note.toBody()).keep()

    fun deleteNote(noteId: Long): Flowable<Unit> = endpoints.deleteNote(noteId).forget(PersonalNoteModel::class.java, noteId)

    fun createAllergy(allergy: LocalAllergyModel): Flowable<Unit> = endpoints.createAllergy(allergy.toRequestModel()).keep()

    fun editAllergy(allergyId: Long, allergy: LocalAllergyModel): Flowable<Unit> =
        endpoints.editAllergy(allergyId, allergy.toRequestModel()).keep()

    fun deleteAllergy(allergyId: Long): Flowable<Unit> = endpoints.deleteAllergy(allergyId).forget(AllergyModel::class.java, allergyId)

    // Local fields go under the server's names: name as title, descriptions as text and madeAt as
    // creationTime, with files sent by id.
    private fun LocalNoteModel.toBody(): Map<String, Any?> =
        mapOf("title" to name, "text" to descriptions, "creationTime" to madeAt, "fileIds" to files.map { it.id })

    // Generic, so notes and allergies share it. The model must be a Realm model with a primary key
    // for copyToRealmOrUpdate to accept it.
    private fun <T : RealmModel> Single<T>.keep(): Flowable<Unit> = map { model ->
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(model) } }
    }.toFlowable()

    // The class picks the table: deleteNote passes PersonalNoteModel and deleteAllergy passes
    // AllergyModel. An id with no rows deletes nothing and still emits Unit.
    private fun <T : RealmModel> Completable.forget(clazz: Class<T>, id: Long): Flowable<Unit> = andThen(Single.fromCallable {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { it.where(clazz).equalTo("id", id).findAll().deleteAllFromRealm() }
        }
    }).toFlowable()
}

/** The allergy as the server takes it. */
fun LocalAllergyModel.toRequestModel(): Map<String, Any?> =
    mapOf("allergen" to allergen, "state" to state, "fileIds" to files.map { it.id })
