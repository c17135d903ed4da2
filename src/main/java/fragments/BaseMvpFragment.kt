package fragments

import app.fragment.base.ProgressListener

/**
 * A presenter screen that names its layout [layoutId] and title [titleRes], builds its presenter
 * in [injectPresenter], and shows progress and failures through the host.
 */
abstract class BaseMvpFragment : BaseFragment() {

    abstract val layoutId: Int

    open val titleRes: Int = -1

    abstract fun injectPresenter()

    override val layoutResId: Int get() = layoutId

    override val titleResId: Int get() = titleRes

    override fun initPresenter() = injectPresenter()

    /** Shows the screen's progress on the host. */
    fun progressController(): ProgressController = ProgressController(progressHost)

    /** Shows a failure [throwable]. */
    fun reportLegacyThrowable(throwable: Throwable) = showError(throwable)

    class ProgressController(private val listener: ProgressListener) {
        fun showProgress(show: Boolean) = listener.setProgressVisible(show)
    }
}
