package me.ondoc.patient.ui.screens.search.specializations

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.NavHostController
import app.authflow.BaseActivity
import app.fragment.base.ActivityResultReceiver
import app.fragment.base.ComponentProvider
import app.fragment.base.HostComponents
import app.fragment.base.IntentFactory
import app.specialization.SpecializationSearchFragment
import kotlinx.coroutines.CoroutineScope
import me.ondoc.patient.core.navigation.Destination

/**
 * The search of medical directions (the specializations) that a record is made in. The records'
 * editors read the pick as a Triple (id, name, a list the search gives nothing for, so empty) under
 * "extra::direction" or "extra::specialization"; the hosted search answers "extra::entry_id" and the
 * name, so this host hands its answer on in that form.
 */
class DirectionSearchActivity : BaseActivity(), ComponentProvider {

    override fun getScreenClassName(): String = SpecializationSearchFragment::class.java.name

    override val components: HostComponents = object : HostComponents, ActivityResultReceiver {
        override val navController: NavHostController? get() = null
        override val activityResultInterop: ActivityResultReceiver get() = this

        override fun deliverResult(resultCode: Int, data: Intent?) {
            val direction = data?.takeIf { it.hasExtra("extra::entry_id") }
                ?.let { Triple(it.getLongExtra("extra::entry_id", -1L), it.getStringExtra("extra::specialization").orEmpty(), emptyList<String>()) }
            setResult(resultCode, direction?.let { Intent(data).putExtra("extra::direction", it).putExtra("extra::specialization", it) } ?: data)
        }

        override fun setResultHandler(
            lifecycleScope: CoroutineScope,
            onResult: (requestCode: Int, resultData: Intent?, destination: Destination, resultKey: Long?) -> Unit
        ) = Unit
    }

    companion object {
        /** The result goes to [fragment] when given; [multiple] lets several directions be picked. */
        fun start(activity: Activity, fragment: Fragment?, requestCode: Int, multiple: Boolean) {
            val intent = IntentFactory.create(activity, DirectionSearchActivity::class.java, "extra::multiple" to multiple)
            if (fragment != null) fragment.startActivityForResult(intent, requestCode) else activity.startActivityForResult(intent, requestCode)
        }
    }
}
