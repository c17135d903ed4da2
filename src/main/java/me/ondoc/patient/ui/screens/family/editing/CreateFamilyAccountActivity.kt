/*
 * Opens the family-account creation screen: the activity names CreateFamilyAccountFragment as its
 * screen, and start passes the user id under "extra::user_id".
 */
package me.ondoc.patient.ui.screens.family.editing

import android.app.Activity
import android.content.Intent
import app.authflow.BaseDetailsActivity
import family.CreateFamilyAccountFragment
import app.fragment.base.IntentFactory

class CreateFamilyAccountActivity : BaseDetailsActivity() {

    override fun getScreenClassName(): String {
        return CreateFamilyAccountFragment::class.java.name
    }

    companion object {
        fun start(activity: Activity, userId: Long) {
            val intent = IntentFactory.create(activity, CreateFamilyAccountActivity::class.java, *arrayOf(
                    "extra::user_id" to userId
            ))
            // With CLEAR_TOP, activities above an existing instance of this screen in the task are
            // removed instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
        }
    }
}
