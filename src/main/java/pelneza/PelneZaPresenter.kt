/*
 * Shows the additional info entries of one dental checkup as a list, read from Realm once the view
 * is ready. setMedicalDataId must run before viewIsReady, because loadCheckup looks the record up
 * by that id. The Realm instance opens lazily on first use and is closed in destroy.
 */
package pelneza

import io.realm.Realm
import io.realm.RealmLazy
import me.ondoc.data.models.PelneZaModel
import io.reactivex.Flowable
import me.ondoc.data.models.StringStringMapEntry
import mvp.ListPresenter
import processing.ActionProcessor

class PelneZaPresenter<View : PelneZaView>(processor: ActionProcessor) : ListPresenter<StringStringMapEntry, View>(processor), TagProvider<View> {

    private val lazyRealm: Lazy<Realm> = RealmLazy.create()

    private val realm: Realm
        get() = lazyRealm.value

    /**
     * Stays -1 until setMedicalDataId is called.
     */
    private var medicalDataId: Long = -1L

    override fun destroy() {
        realm.close()
        super.destroy()
    }

    override fun loadData(withOffset: Boolean) { }

    override fun loadPage(append: Boolean): Flowable<Int> = Flowable.empty()

    override fun setMedicalDataId(medicalDataId: Long) {
        this.medicalDataId = medicalDataId
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        loadCheckup()
    }

    fun loadCheckup() {
        val pelneZa = PelneZaModel.findById(realm, medicalDataId)
        if (pelneZa == null) {
            view?.showEmptyState(true)
            return
        }
        // Copies the entries out of Realm so the view holds detached objects rather than live
        // managed ones.
        view?.let { addView ->
            addView.showItems(realm.copyFromRealm(pelneZa.additionalInfo))
        }
    }
}
