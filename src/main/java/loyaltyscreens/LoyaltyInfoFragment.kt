package loyaltyscreens

import android.os.Bundle
import android.view.View
import android.widget.TextView
import bindings.bindView
import di.ComponentsHolder
import fragments.BaseFragment
import me.ondoc.data.models.LoyaltyProgramModel
import me.ondoc.patient.ui.screens.loyalty.LoyaltyDetailsActivity
import promo.PromoCodePresenter
import promo.PromoCodeView

/** The loyalty program: the patient's promo code from the server; its details open from here. */
class LoyaltyInfoFragment : BaseFragment(), PromoCodeView {

    override lateinit var presenter: PromoCodePresenter<PromoCodeView>

    private val promoCodeView: TextView by bindView(R.id.fli_tv_promo_code)

    override val layoutResId: Int = R.layout.fragment_loyalty_info

    override val titleResId: Int = R.string.nav_item_loyalty_program

    override fun initPresenter() {
        presenter = PromoCodePresenter(ComponentsHolder.usecases(), ComponentsHolder.processor())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The side menu gives no program id; a deep link, the loyalty widget and the info activity pass one under the shared key.
        val programId = arguments?.getLong("extra::very_important_data") ?: 0L
        view.requireViewById<View>(R.id.fli_btn_details).setOnClickListener {
            LoyaltyDetailsActivity.start(requireContext(), LoyaltyProgramModel(programId))
        }
    }

    override fun showPromoCode(code: String) {
        promoCodeView.text = code
    }
}
