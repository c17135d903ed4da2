package me.ondoc.patient.ui.screens.search.cities

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.authflow.BaseActivity
import app.fragment.base.IntentFactory
import hr0.CitySearchMode

/** The cities the server knows, found by the typed name; the one picked is the result (`extra::city`). */
class CitySearchActivity : BaseActivity() {

    override fun getScreenClassName(): String = CitySearchFragment::class.java.name

    companion object {
        /** [withoutCity]: whether "no city" may be picked; the list offers none. */
        @Suppress("UNUSED_PARAMETER")
        fun start(activity: Activity, fragment: Fragment?, requestCode: Int, mode: CitySearchMode, withoutCity: Boolean = false) {
            val intent = IntentFactory.create(activity, CitySearchActivity::class.java, "extra::mode" to mode)
            if (fragment != null) fragment.startActivityForResult(intent, requestCode) else activity.startActivityForResult(intent, requestCode)
        }

        /** As [start], the city going to [launcher]. */
        @Suppress("UNUSED_PARAMETER")
        fun startWithMode(activity: Activity, withoutCity: Boolean, mode: CitySearchMode, launcher: ActivityResultLauncher<Intent>) =
            launcher.launch(IntentFactory.create(activity, CitySearchActivity::class.java, "extra::mode" to mode))
    }
}
