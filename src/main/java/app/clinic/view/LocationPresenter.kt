/*
 * When the view is ready, looks the clinic up in Realm and shows the locations of the clinic and
 * its affiliates. setClinicId must come before viewIsReady, and an unknown id shows nothing.
 */
package app.clinic.view

import io.realm.Realm
import io.realm.f1_2
import me.ondoc.data.models.ClinicModel
import mvp.BasePresenter

class LocationPresenter<View : LocationView> : BasePresenter<View>(), LocationContract<View> {

    private val realm: Lazy<Realm> = f1_2.c()
    private var clinicId = -1L

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        ClinicModel.findById(realm.value, clinicId)?.let { clinic ->
            // The clinic itself comes first, followed by its affiliates.
            val list = realm.value.copyFromRealm(clinic.affiliates).apply {
                add(0, realm.value.copyFromRealm(clinic))
            }
            // Entries without a location are dropped; a located clinic with two affiliates, one
            // lacking a location, shows two.
            view?.showAffiliates(list.mapNotNull(ClinicModel::location))
        }
    }

    override fun destroy() {
        realm.value.close()
        super.destroy()
    }

    override fun setClinicId(clinicId: Long) {
        this.clinicId = clinicId
    }

    override fun getTag(): String {
        return super<LocationContract>.getTag()
    }
}
