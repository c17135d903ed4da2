/*
 * Turns a Bitmap into a JPEG file off the caller's flow and reports progress to a PromoImageView.
 * generatePromoImage subscribes to the flowable from createImageFlowable and turns progress on.
 * Either onComplete or handleError turns progress off again, the second one also passing the
 * error. The work itself is in saveBitmapToFile: it flattens the bitmap onto a white background,
 * overwrites the target file, and recycles both the copy and the caller's bitmap. After this the
 * caller must not draw or reuse that bitmap.
 */
package promo

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import io.reactivex.Flowable
import logging.Logger
import mvp.RxPresenter
import mvp.subscribeFlowable
import processing.ActionProcessor
import rx.applySchedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class PromoImagePresenter<View : PromoImageView>(
    processor: ActionProcessor
) : RxPresenter<View, File>(processor), BitmapTagView<View> {

    fun generatePromoImage(
        file: File,
        bitmap: Bitmap
    ) {
        addSubscription(subscribeFlowable(createImageFlowable(file, bitmap), this))
        // Progress is shown only after the subscription is registered. The matching hide comes
        // from onComplete or handleError.
        view?.showGenerationProgress(isInProgress = true)
    }

    fun createImageFlowable(
        file: File,
        bitmap: Bitmap,
    ): Flowable<File> = Flowable.fromCallable {
        // The presenter is passed in so the static writer can read its logging flag and tag.
        return@fromCallable saveBitmapToFile(bitmap, file, this)
    }.applySchedulers()

    override fun onNext(result: File) {
        view?.showBitmapFile(result)
    }

    override fun handleError(error: Throwable) {
        super.handleError(error)
        view?.showGenerationProgress(isInProgress = false, error = error)
    }

    override fun onComplete() {
        super.onComplete()
        view?.showGenerationProgress(isInProgress = false)
    }

    companion object {
        fun saveBitmapToFile(bitmap: Bitmap, file: File, presenter: PromoImagePresenter<*>): File {
            try {
                // The mutable ARGB_8888 copy keeps the original pixels while the canvas repaints
                // the source bitmap. Canvas(bitmap) needs the source itself to be mutable.
                val tempBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
                val canvas = Canvas(bitmap)

                // Paint the background
                Paint().apply {
                    // The white fill first, then the copy drawn over it, replace transparent areas
                    // with white, since JPEG stores no alpha.
                    color = Color.WHITE
                    style = Paint.Style.FILL
                    canvas.drawPaint(this)
                }

                // Paint actual bitmap
                canvas.drawBitmap(
                    tempBitmap,
                    0f,
                    0f,
                    Paint(Paint.ANTI_ALIAS_FLAG),
                )

                // Any existing file at the path is removed, so the result always holds only this
                // image.
                if (file.exists()) {
                    file.delete()
                }

                val out = FileOutputStream(file)
                try {
                    // Quality 100 is the highest JPEG setting. Only the repainted source bitmap is
                    // written, not the temporary copy.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                    out.flush()
                } finally {
                    // The copy is recycled and the stream closed even if compress or flush throws.
                    tempBitmap.recycle()
                    out.close()
                }

                // The caller's bitmap is recycled here, so it is unusable once the file is saved.
                bitmap.recycle()

            } catch (e: IOException) {
                // An IOException is logged and rethrown, so the error reaches handleError instead
                // of onNext.
                if (presenter.logEnabled) {
                    Logger.log(
                        presenter.loggerTag,
                        "IOException while trying to write file for sharing: " + e.localizedMessage
                    )
                }
                // Only IOException is logged here; any other exception reaches handleError without
                // this log line.
                throw e
            }

            return file
        }
    }
}
