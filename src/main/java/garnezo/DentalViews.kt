package garnezo

import me.ondoc.data.models.ToothModel

// The roles of a dental checkup's details screen, as its presenter (PelneZaScreenPresenter) calls them.

/** The record's kind of visit and service, its time, who made it and what they recommend. */
interface MedRecordInfoView : MedRecordHeaderView, HeaderView, RecommendationsView

/** What the patient may do with the record: edit it, comment on it. */
typealias MedRecordOperationsView = MedRecordOptionsView

/** Opens a record linked to this one. */
typealias MedRecordRecordsView = RecordNavigationView

typealias DoctorView = MiniDoctorView

/** Whether the checkup has extra facts to show. */
interface AdditionalInfoView {
    fun onAdditionalInfoReceived(hasAdditionalInfo: Boolean)
}

/** The checkup's teeth, ordered by number. */
interface MedRecordTeethView {
    fun showTeeth(teeth: List<ToothModel>)
}

/** One tooth's record, to show on its own. */
interface ToothView {
    fun onToothSelected(toothModel: ToothModel)
}
