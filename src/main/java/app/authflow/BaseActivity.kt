package app.authflow

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.R
import app.fragment.base.BaseFeedbackActivity

/**
 * An activity that hosts one fragment, named by [getScreenClassName], which is also its tag. The
 * fragment gets the intent's extras as arguments and is placed once; after recreation the
 * fragment manager restores it.
 */
abstract class BaseActivity : BaseFeedbackActivity() {

    override val loggerTag: String
        get() = javaClass.simpleName

    /** The class name of the hosted fragment (by default its [fragmentTag]). */
    open fun getScreenClassName(): String = fragmentTag

    /** The hosted fragment's tag, its class name (a screen names this or [getScreenClassName]). */
    open val fragmentTag: String get() = getScreenClassName()

    /** The layout must hold the container_fragments view. */
    @LayoutRes
    open fun getLayoutRes(): Int = R.layout.activity_fragment_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutRes())
        if (savedInstanceState == null) {
            placeFragment(getScreenClassName(), intent.extras)
        }
    }

    fun findFragment(fragmentTag: String): Fragment? = findFragmentByTag(fragmentTag)

    /**
     * Opens the fragment [fragmentName] with [args]. The screen's own fragment is placed on creation
     * already, so only another one is placed here.
     */
    fun openFragment(fragmentName: String, args: Bundle?) {
        if (fragmentName != getScreenClassName()) placeFragment(fragmentName, args)
    }
}
