/*
 * Accepts a profile that another account shared. The activity only carries the relation id and
 * names the fragment to host. The fragment reads the id, finds the matching FamilyUserModel in the
 * default Realm, hands a detached copy to the presenter and writes both people's names into the
 * text. The accept button calls the presenter, which reports back through
 * onAcceptSharedProfileProgress. The screen closes once progress ends without an error.
 */
package me.ondoc.patient.ui.screens.family.accept

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.authflow.BaseDetailsActivity
import app.fragment.base.IntentFactory
import app.sharedprofile.AcceptSharedProfileMvpView
import app.sharedprofile.AcceptSharedProfilePresenter
import bindings.bindView
import di.ComponentsHolder
import familyui.R
import fragments.BaseFragment
import io.realm.Realm
import me.ondoc.data.models.FamilyUserModel
import org.koin.android.ext.android.get

/** Accepts the profile another account shared with this one (extra::relation_id). */
class AcceptSharedProfileActivity : BaseDetailsActivity() {

    override fun getScreenClassName(): String = AcceptSharedProfileFragment::class.java.name

    companion object {
        fun start(activity: Activity, relationId: Long) {
            activity.startActivity(IntentFactory.create(activity, AcceptSharedProfileActivity::class.java, "extra::relation_id" to relationId))
        }
    }
}

/** Who shares which profile, and the button that accepts it; the screen closes once it is accepted. */
class AcceptSharedProfileFragment : BaseFragment(), AcceptSharedProfileMvpView {

    override lateinit var presenter: AcceptSharedProfilePresenter<AcceptSharedProfileMvpView>

    override val layoutResId: Int = R.layout.fragment_family_form

    override val titleResId: Int = R.string.family_shared_profile

    private val textView: TextView by bindView(R.id.ff_tv_text)
    private val button: Button by bindView(R.id.ff_btn_send)

    override fun initPresenter() {
        presenter = AcceptSharedProfilePresenter(get(), ComponentsHolder.processor())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The family form layout has four input fields that this screen does not use, so they are
        // hidden. The !! throws if the layout lacks any of them.
        listOf(R.id.ff_et_first, R.id.ff_et_second, R.id.ff_et_third, R.id.ff_et_fourth).forEach { view.findViewById<View>(it)!!.visibility = View.GONE }
        // A missing extra reads as 0.
        val relationId = requireArguments().getLong("extra::relation_id")
        // copyFromRealm detaches the model, so it stays readable after use closes the Realm
        // instance at the end of the block.
        val model = Realm.getDefaultInstance().use { realm -> FamilyUserModel.findByRelationId(realm, relationId)?.let(realm::copyFromRealm) }
        if (model != null) {
            presenter.onUserModel(model)
            // Surname then name, with nulls dropped: surname S and name N give "S N". A missing
            // owner gives an empty string.
            val owner = listOfNotNull(model.owner?.surname, model.owner?.name).joinToString(" ")
            val profile = listOfNotNull(model.profile?.surname, model.profile?.name).joinToString(" ")
            textView.text = getString(R.string.family_shares_profile, owner, profile)
        }
        button.setText(R.string.accept)
        // With no model found the button stays disabled, so acceptProfile cannot run before
        // onUserModel has been given a model.
        button.isEnabled = model != null
        button.setOnClickListener { presenter.acceptProfile() }
    }

    override fun onAcceptSharedProfileProgress(isInProgress: Boolean, error: Throwable?) {
        progressHost.setProgressVisible(isInProgress)
        when {
            error != null -> showError(error)
            // A report with neither progress nor an error counts as success and finishes the
            // activity. An error keeps the screen open.
            !isInProgress -> activity?.finish()
        }
    }
}
