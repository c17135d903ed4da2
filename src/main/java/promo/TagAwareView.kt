/*
 * Marks a presenter whose view is a PromoCodeView; it adds no members.
 */
package promo

import mvp.Presenter

interface TagAwareView<View : PromoCodeView> : Presenter<View>
