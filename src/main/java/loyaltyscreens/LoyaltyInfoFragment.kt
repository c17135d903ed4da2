package loyaltyscreens

import android.widget.TextView
import bindings.bindView
import di.ComponentsHolder
import fragments.BaseFragment
import promo.PromoCodePresenter
import promo.PromoCodeView

/** The loyalty program: the patient's promo code from the server. */
class LoyaltyInfoFragment : BaseFragment(), PromoCodeView {

    override lateinit var presenter: PromoCodePresenter<PromoCodeView>

    private val promoCodeView: TextView by bindView(R.id.fli_tv_promo_code)

    override val layoutResId: Int = R.layout.fragment_loyalty_info

    override val titleResId: Int = R.string.nav_item_loyalty_program

    override fun initPresenter() {
        presenter = PromoCodePresenter(ComponentsHolder.usecases(), ComponentsHolder.processor())
    }

    override fun showPromoCode(code: String) {
        promoCodeView.text = code
    }
}
