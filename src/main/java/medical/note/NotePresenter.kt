/*
 * Shows one note medical record, either personal or clinic, chosen once by noteType. That type
 * picks the Realm model class that queryRecord searches, the AppRouter stream that observeRecord
 * returns, the record type reported to the base class and the config entry that turns comments on.
 * bindView sends the edit and comment permissions and the note's title, text, creation time and
 * files to the view.
 */
package medical.note

import core.ActionProcessor

import io.reactivex.Flowable
import io.realm.Realm

import repository.AppRouter

import me.ondoc.data.models.ClinicNoteModel
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.NoteModel
import me.ondoc.data.models.PersonalNoteModel
import me.ondoc.patient.data.models.MedRecordConsultationType
import me.ondoc.platform.config.MedicalCardConfigTypes

import garnezo.AppointmentArgs
import garnezo.MedRecordPresenter

import notes.NoteType

import app.analytics.PreviousScreen
import userid.UserIdProvider

class NotePresenter<View : NoteView>(
        userLoggedIdProvider: UserIdProvider,
        private val noteType: NoteType,
        private val usecases: AppRouter,
        private val previousScreen: PreviousScreen?,
        processor: ActionProcessor
) : MedRecordPresenter<NoteModel, View>(
        userLoggedIdProvider,
        processor) {

    /**
     * Fixed at construction: true only when the config's medicalCardTypesWithComments list
     * contains the entry for this note type.
     */
    private val commentsEnabled: Boolean
    private var medRecordType: MedRecordType

    init {
        medRecordType = when (noteType) {
            NoteType.Personal -> MedRecordType.PERSONAL_NOTE
            NoteType.Clinic -> MedRecordType.CLINIC_NOTE
        }

        commentsEnabled = jsonConfig.medicalCardTypesWithComments
                .contains(when (noteType) {
                    NoteType.Personal -> MedicalCardConfigTypes.Notes
                    NoteType.Clinic -> MedicalCardConfigTypes.ClinicNotes
                })
    }

    /**
     * Looks the note up by id in the model class for this note type, so a clinic id is never
     * searched among personal notes; the result may be null.
     */
    override fun queryRecord(realm: Realm, medicalDataId: Long): NoteModel? {
        return when (noteType) {
            NoteType.Personal -> {
                PersonalNoteModel.findById(realm, medicalDataId)
            }
            NoteType.Clinic -> {
                ClinicNoteModel.findById(realm, medicalDataId)
            }
        }
    }

    fun isCommentsEnabled(): Boolean {
        return commentsEnabled
    }

    override fun bindView(view: View, model: NoteModel, userPolicy: FamilyUserModel?, appointmentArgs: AppointmentArgs?) {
        with(view) {
            // Editing needs both the record's own access flag and an "edit" access level on the
            // user policy; a null access object or a null policy disables it.
            setEditEnabled(model.access?.isCanEdit == true
                    && userPolicy?.medicalDataAccessLevel == "edit")

            // Comments need both the config switch and the record's own permission.
            setCommentEnabled(isCommentsEnabled() && model.access?.isCanComment == true)

            showTypeAndService(MedRecordConsultationType.NOTE.toType(), null)

            setTitle(model.title)
            showText(model.text)
            showCreationTime(model.creationTime)
            // A null file list is shown as an empty one.
            showFiles(model.files ?: emptyList())
        }
    }

    /**
     * Returns the ids of the loaded record's files in list order. Only when the record or its file
     * list is null does it fall back to an array that holds just selectedFileId, so a record with
     * an empty file list yields an empty array.
     */
    override fun getSelectedFileIds(selectedFileId: Long): LongArray {
        return recordModel?.files
                ?.map {
                    it.id
                }?.toLongArray()
                ?: longArrayOf(selectedFileId)
    }

    /**
     * Delegates to the router call for this note type and passes previousScreen along.
     */
    override fun observeRecord(medicalDataId: Long, medicalRecordId: Long): Flowable<Long> {
        return when (noteType) {
            NoteType.Personal -> usecases.observePersonalNote(medicalDataId, medicalRecordId, previousScreen)
            NoteType.Clinic -> usecases.observeClinicNote(medicalDataId, medicalRecordId, previousScreen)
        }
    }

    override fun getMedRecordType(): MedRecordType {
        return medRecordType
    }
}
