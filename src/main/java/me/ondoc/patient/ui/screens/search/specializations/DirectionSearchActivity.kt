package me.ondoc.patient.ui.screens.search.specializations

import android.app.Activity
import androidx.fragment.app.Fragment
import app.authflow.BaseActivity
import app.fragment.base.IntentFactory
import app.specialization.SpecializationSearchFragment

/** The search of medical directions (the specializations) that a record is made in. */
class DirectionSearchActivity : BaseActivity() {

    override fun getScreenClassName(): String = SpecializationSearchFragment::class.java.name

    companion object {
        /** The result goes to [fragment] when given; [multiple] lets several directions be picked. */
        fun start(activity: Activity, fragment: Fragment?, requestCode: Int, multiple: Boolean) {
            val intent = IntentFactory.create(activity, DirectionSearchActivity::class.java, "extra::multiple" to multiple)
            if (fragment != null) fragment.startActivityForResult(intent, requestCode) else activity.startActivityForResult(intent, requestCode)
        }
    }
}
