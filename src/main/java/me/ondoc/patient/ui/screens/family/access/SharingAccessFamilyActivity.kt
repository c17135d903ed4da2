/*
 * Shares one of the account's profiles with another account. The activity passes the profile id as
 * extra::profile_id. The fragment reuses FamilyFormFragment with a single field hinted as a login,
 * and on send it calls sharingFamilyProfile with that id and the field's text.
 */
package me.ondoc.patient.ui.screens.family.access

import android.app.Activity
import app.authflow.BaseDetailsActivity
import app.fragment.base.IntentFactory
import family.FamilyFormFragment
import familyui.R
import io.reactivex.Flowable
import repository.FamilyProfileApi

/** Shares a profile of the account (extra::profile_id) with the account of a phone or an email. */
class SharingAccessFamilyActivity : BaseDetailsActivity() {

    override fun getScreenClassName(): String = SharingAccessFamilyFragment::class.java.name

    companion object {
        fun start(activity: Activity, profileId: Long) {
            activity.startActivity(IntentFactory.create(activity, SharingAccessFamilyActivity::class.java, "extra::profile_id" to profileId))
        }
    }
}

class SharingAccessFamilyFragment : FamilyFormFragment() {
    override val titleResId: Int = R.string.family_share
    override val fieldHints = listOf(R.string.auth_login_hint)
    override val buttonLabel = R.string.family_share

    /**
     * fields[0] is the form's only field, matching the single entry in fieldHints. A missing
     * profile_id argument reads as 0.
     */
    override fun send(fields: List<String>, profiles: FamilyProfileApi): Flowable<*> =
        profiles.sharingFamilyProfile(requireArguments().getLong("extra::profile_id"), fields[0])
}
