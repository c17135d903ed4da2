package me.ondoc.patient.features.payments.ui.payments.clinics

import android.app.Activity
import me.ondoc.patient.core.navigation.Destination
import navigation.openOnRoot

/** The clinic's payments: the root's invoice list of the clinic, which loads them. */
object ClinicPaymentsHistoryActivity {
    fun start(activity: Activity, clinicId: Long) = openOnRoot(activity, Destination.Finances.InvoiceList(emptyList(), clinicId))
}
