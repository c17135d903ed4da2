package me.ondoc.patient.features.payments.ui.payments.emc

import android.app.Activity
import app.authflow.BaseDetailsActivity
import app.fragment.base.IntentFactory
import cardsave.ui.CardSaveFragment
import java.io.Serializable

/** Hosts the saved cards ([CardSaveFragment]): pick, add, make primary or delete a card. */
class EMCCardSaveActivity : BaseDetailsActivity() {
    override fun getScreenClassName(): String = CardSaveFragment::class.java.name

    companion object {
        /** The cards of [merchantId] (all where null), paying the invoice [invoiceId] where given. */
        @Suppress("UNUSED_PARAMETER")
        fun start(activity: Activity, merchantId: Serializable?, source: String?, activityMode: Boolean, invoiceId: Long?, isPrimary: Boolean) {
            activity.startActivity(
                IntentFactory.create(
                    activity,
                    EMCCardSaveActivity::class.java,
                    "extra::merchant_id" to merchantId,
                    "source" to source,
                    "activity_mode" to activityMode,
                    "extra::invoice_id" to (invoiceId ?: 0L),
                )
            )
        }
    }
}
