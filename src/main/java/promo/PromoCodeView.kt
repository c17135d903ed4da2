/*
 * View contract for showing a single promo code string.
 */
package promo

import mvp.MvpView

interface PromoCodeView : MvpView {
    fun showPromoCode(code: String)
}
