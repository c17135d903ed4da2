/*
 * Opens the clinic affiliates map for one clinic id, with a flag for showing only the current
 * clinic. It uses the shared fragment-container layout and, under a translucent status bar, moves
 * the toolbar down by the status bar height.
 */
package me.ondoc.patient.ui.screens.clinics.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.activity.isActive
import app.android.ext.isTranslucentStatus
import app.android.ext.statusBarHeight
import app.authflow.BaseCloseableActivity
import app.common.R
import app.fragment.base.IntentFactory
import feature.pricelist.ClinicAffiliatesMapFragment

class ClinicAffiliatesMapActivity : BaseCloseableActivity() {

    companion object LAUNCHER {
        fun start(activity: Activity, clinicId: Long, showOnlyCurrent: Boolean = false) {
            // An inactive activity skips the launch; showOnlyCurrent defaults to false.
            if (!activity.isActive) return
            val extras = arrayOf(
                    "extra::clinic_id" to clinicId,
                    "SHOW_ONLY_CURRENT_EXTRA" to showOnlyCurrent
            )
            val intent = IntentFactory.create(activity, ClinicAffiliatesMapActivity::class.java, *extras)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
        }
    }

    override fun getScreenClassName(): String {
        return ClinicAffiliatesMapFragment::class.java.name
    }

    override fun getLayoutRes() = R.layout.activity_fragment_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this margin the toolbar would sit under the translucent status bar. If the
        // toolbar is missing or its params are not margin params, onCreate returns with no
        // adjustment.
        if (isTranslucentStatus) {
            val toolbar = findViewById<Toolbar>(R.id.toolbar) ?: return
            val p = toolbar.layoutParams as? ViewGroup.MarginLayoutParams ?: return
            p.topMargin = statusBarHeight()
            toolbar.layoutParams = p
        }
    }
}
