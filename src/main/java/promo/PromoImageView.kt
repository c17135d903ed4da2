/*
 * View contract for image generation, driven by PromoImagePresenter: a progress toggle with an
 * optional error, and delivery of the finished file.
 */
package promo

import mvp.MvpView
import java.io.File

interface PromoImageView : MvpView {
    fun showGenerationProgress(isInProgress: Boolean, error: Throwable? = null)
    fun showBitmapFile(bitmapFile: File)
}
