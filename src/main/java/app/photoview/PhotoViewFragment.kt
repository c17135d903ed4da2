/*
 * Shows one zoomable image page. newInstance stores the arguments, and the fragment reads them
 * lazily. onViewCreated wraps the image view in a PhotoViewAttacher, shows the progress bar and
 * starts the load with this fragment as its listener. The load callbacks then swap the progress
 * bar for the image, and on success the attacher is refreshed for the new drawable.
 */
package app.photoview

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import app.android.ext.lazyIntArgument
import app.android.ext.lazyStringArgument
import binding.viewById
import bundles.BundleBuilder
import datasource.DataOrigin
import engine.LoadException
import images.load
import logging.Loggable
import logging.Logger
import logging.debug
import request.LoadListener
import resources.R
import target.LoadTarget
import ui.gone
import ui.invisible
import ui.visible
import uk.co.senab.photoview.PhotoViewAttacher

class PhotoViewFragment : Fragment(), Loggable, LoadListener<Drawable> {
	/**
	 * Starts false, so the lifecycle debug messages run only if this is set to true.
	 */
	override var logEnabled = false

	private val progressBar by viewById<ProgressBar>(android.R.id.progress)
	private val imageView by viewById<ImageView>(android.R.id.icon)
	/**
	 * Assigned in onViewCreated before the load starts, so the load callbacks find it set.
	 */
	private lateinit var photoAttacher: PhotoViewAttacher

	/**
	 * -1 when the argument is missing; it is used only in log messages.
	 */
	private val position by lazyIntArgument("POSITION_EXTRA", -1)
	val imageUri by lazyStringArgument("IMAGE_URI_EXTRA")
	val fallbackRes by lazyIntArgument("FALLBACK_RES_EXTRA", -1)

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		if(logEnabled) {
			Logger.debug(loggerTag, "OnCreateView for $position")
		}

		return inflater.inflate(R.layout.fragment_photo_view, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		if(logEnabled) {
			Logger.debug(loggerTag, "OnViewCreated for $position")
		}

		photoAttacher = PhotoViewAttacher(imageView)
		photoAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER)

		// The image stays hidden until one of the load callbacks swaps these two states.
		progressBar.visible()
		imageView.invisible()

		imageView.load(imageUri, fallbackRes, listener = this)
	}


	override fun onDestroyView() {
		if(logEnabled) {
			Logger.debug(loggerTag, "OnDestroyView for $position")
		}

		super.onDestroyView()
	}

	override fun onLoadFailed(e: LoadException?, model: Any?, target: LoadTarget<Drawable>, isFirstResource: Boolean): Boolean {
		// On failure the progress bar is hidden and the image view shown, so the fallback image is visible.
		progressBar.gone()
		imageView.visible()
		return false
	}

	override fun onResourceReady(resource: Drawable, model: Any, target: LoadTarget<Drawable>?,
								 dataSource: DataOrigin, isFirstResource: Boolean): Boolean {
		if(logEnabled) {
			Logger.debug(loggerTag, "OnResourceReady for $position")
		}

		progressBar.gone()
		imageView.visible()

		// The attacher was created before the image arrived, so update() makes zoom and scale
		// follow the loaded drawable.
		photoAttacher.update()

		return false
	}

	companion object Factory {
		fun newInstance(position: Int, imageUri: String?, fallbackRes: Int): PhotoViewFragment {
			return PhotoViewFragment().apply {
				// These keys must match the ones the lazy argument properties above read; a null
				// URI is stored as an empty string.
				arguments = BundleBuilder.build("POSITION_EXTRA" to position, "IMAGE_URI_EXTRA" to (imageUri ?: ""), "FALLBACK_RES_EXTRA" to fallbackRes)
			}
		}
	}
}
