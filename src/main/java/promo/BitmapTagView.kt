/*
 * Marks a presenter whose view is a PromoImageView; it declares no members of its own.
 */
package promo

import mvp.Presenter

interface BitmapTagView<View : PromoImageView> : Presenter<View>
