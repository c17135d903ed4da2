/*
 * Reads a program and its sale settings from the local Realm by programId and shows them on the
 * view. submitSale first runs loadSaleSettings, which pushes the name and online title and fills
 * amount and currency. It then passes programId, amount and currency to showSaleSettings.
 */
package app.documents

import errorhandling.ErrorInterceptor
import io.realm.f1_2
import io.realm.u0_2
import me.ondoc.data.models.ProgramModel
import me.ondoc.data.models.ProgramSaleSettingsModel
import mvp.BasePresenter

class ProgramSalePresenter<View: ProgramSaleView>: BasePresenter<View>(), ProgramSaleContract<View> {

    private var programId: Long = -1
    private var amount: String = ""
    private var currency: String? = null
    private val realm: u0_2 by f1_2.c()


    override fun setProgramId(programId: Long) {
        this.programId = programId
    }

    override fun setErrorInterceptor(errorInterceptor: ErrorInterceptor) {
        // do nothing
    }
    override fun destroy() {
        realm.close()
        super.destroy()
    }

    fun submitSale() {
        loadSaleSettings()
        view?.showSaleSettings(programId, amount, currency)
    }

    fun loadSaleSettings() {
        // If the program, its settings or the view is missing, it returns early, so amount keeps
        // its last value (initially empty) and currency its last value (initially null).
        var model = ProgramModel.findById(realm, programId) ?: return
        var saleSettings = ProgramSaleSettingsModel.findById(realm, programId) ?: return
        val view = view ?: return
        view.showProgramName(model.name)
        view.showOnlineTitle(saleSettings.onlineTitle)
        amount = saleSettings.onlinePrice.toString()
        currency = saleSettings.currency
    }

}
