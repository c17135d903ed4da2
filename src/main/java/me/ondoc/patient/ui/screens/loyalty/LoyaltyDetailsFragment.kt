/*
 * Shows a loyalty program's promo code and links to its offers, its point transactions and its
 * agreement. The program id comes from the fragment arguments, and the presenter delivers the code
 * through showPromoCode. The agreement screen is launched through an activity-result launcher, so
 * an accepted agreement changes the terms text in place.
 */
package me.ondoc.patient.ui.screens.loyalty

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import app.R
import bindings.bindView
import di.ComponentsHolder
import fragments.BaseFragment
import promo.PromoCodePresenter
import promo.PromoCodeView

/**
 * A loyalty program's details: the patient's promo code from the server and the program's offers,
 * points and terms, each on its own screen.
 */
class LoyaltyDetailsFragment : BaseFragment(), PromoCodeView {

    override lateinit var presenter: PromoCodePresenter<PromoCodeView>

    private val promoCodeView: TextView by bindView(R.id.fld_tv_promo_code)

    private val termsView: TextView by bindView(R.id.fld_tv_terms)

    override val layoutResId: Int = R.layout.fragment_loyalty_details

    override val titleResId: Int = R.string.nav_item_loyalty_program

    /**
     * Read from the arguments on each access. A missing argument gives 0.
     */
    private val programId: Long get() = requireArguments().getLong("extra::very_important_data")

    /**
     * Registered as a property initializer because the result API needs registration before the
     * fragment is created. Any result other than RESULT_OK leaves the terms text unchanged.
     */
    private val agreement = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) termsView.setText(R.string.loyalty_terms_accepted)
    }

    override fun initPresenter() {
        presenter = PromoCodePresenter(ComponentsHolder.usecases(), ComponentsHolder.processor())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<View>(R.id.fld_btn_offers).setOnClickListener {
            LoyaltyOffersActivity.start(requireActivity(), programId)
        }
        view.requireViewById<View>(R.id.fld_btn_points).setOnClickListener {
            // null is passed as the third argument of the points screen.
            LoyaltyPointsTransactionsActivity.start(requireActivity(), programId, null)
        }
        termsView.setOnClickListener {
            LoyaltyAgreementActivity.start(requireContext(), agreement, programId, false)
        }
    }

    override fun showPromoCode(code: String) {
        promoCodeView.text = code
    }

    companion object {
        /** A follow-up action's result: a done one is passed on to the screen that opened the details. */
        fun handleResult(activity: Activity, resultCode: Int) {
            // Any other result code leaves the activity's own result untouched.
            if (resultCode == Activity.RESULT_OK) activity.setResult(Activity.RESULT_OK)
        }
    }
}
