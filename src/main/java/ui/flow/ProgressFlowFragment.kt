/*
 * Shows a multi-step flow inside one fragment. The FlowHost's FlowDelegate starts the flow and
 * steps back, and showStep redraws the screen for each step tag. For each step it swaps the child
 * fragment and updates the title, progress bar, toolbar icon and apply action. Subclasses supply
 * the titles, child fragments and per-step back and apply rules. The toolbar home button steps
 * back in the flow or closes the screen, depending on allowBackNav, which is kept in the saved
 * instance state.
 */
package ui.flow

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import app.android.ext.closeScreen
import app.android.ext.hideKeyboard
import app.android.ext.invalidateOptionsMenu
import app.android.ext.setTitleRes
import app.android.ext.tintDrawable
import app.authflow.BaseFragment
import app.authflow.FlowScreen
import app.authflow.ResendCallback
import app.flow.resources.FlowIdRes
import app.flow.resources.FlowLayoutRes
import app.flow.resources.FlowMenuRes
import app.flowcore.PresenterView
import app.resources.DrawableRes
import app.resources.IdRes
import app.theme.ColorRes
import bindings.bindView
import java.util.HashMap

abstract class ProgressFlowFragment : BaseFragment(), PresenterView, FlowScreen {

    private val progressView by bindView<ProgressBar>(android.R.id.progress)

    abstract fun getFlowHost(): FlowHost<*>

    /**
     * This holds the child shown by the last successful showStep, and the apply action sends its
     * request to it.
     */
    private var currentFragment: Fragment? = null

    /**
     * This is refreshed on every shown step and decides whether home steps back or closes the
     * screen.
     */
    private var allowBackNav: Boolean = false
    /**
     * onCreateOptionsMenu reads this when showStep invalidates the menu.
     */
    private var applyVisible: Boolean = false

    abstract fun getTitleRes(state: Int): Int

    /**
     * Returning null makes showStep ignore that step and leave the current screen unchanged.
     */
    abstract fun createFlowFragment(state: Int, arguments: HashMap<String, Any?>): Fragment?

    open fun isBackNavAllowed(state: Int): Boolean = false

    // Steps back inside the flow while that is allowed, otherwise leaves the screen
    open fun navigateBackInFlow() {
        if (allowBackNav) {
            flowBack()
        } else {
            navigateUp()
        }
    }

    override fun onStartFlow(args: Bundle?) {
        // Any arguments given to onStartFlow are dropped, and the flow starts with null arguments.
        restartFlow(null)
    }

    fun flowBack() {
        val flowDelegate = getFlowHost().flowDelegate
        flowDelegate.stepBack()
    }

    fun restartFlow(arguments: HashMap<String, Any?>?) {
        val flowDelegate = getFlowHost().flowDelegate
        flowDelegate.startFlow(arguments)
    }

    open fun showsApplyAction(state: Int): Boolean = false

    override val layoutResId: Int = FlowLayoutRes.layout_fragment_flow

    override fun navigateUp() = closeScreen()

    override fun showStep(tag: Int, args: HashMap<String, Any?>, percent: Int) {
        // Nothing else is updated for a step without a fragment, including the progress and the
        // back and apply state.
        val fragment = createFlowFragment(tag, args) ?: return
        currentFragment = fragment
        setTitleRes(getTitleRes(tag))
        val transaction = childFragmentManager.beginTransaction()
        // The transaction replaces the child and adds nothing to the back stack, so only one step
        // fragment is in the container.
        transaction.replace(IdRes.container_fragments, fragment).commit()
        progressView.progress = percent

        allowBackNav = isBackNavAllowed(tag)
        val backNavIcon = if (allowBackNav) {
            DrawableRes.ic_arrow_back
        } else {
            DrawableRes.ic_cancel
        }
        // If there is no screen host or toolbar controller, the home icon is left unchanged.
        screenHost?.toolbarController?.setHomeAsUpIndicator(backNavIcon)

        applyVisible = showsApplyAction(tag)
        // Invalidating the menu rebuilds it, so the apply item picks up the new applyVisible.
        invalidateOptionsMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment would not get the menu callbacks below.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(FlowMenuRes.apply, menu)
        menu.findItem(FlowIdRes.action_apply)?.isVisible = applyVisible
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        FlowIdRes.action_apply -> {
            hideKeyboard()
            // If the child is not a ResendCallback, the tap does nothing but is still reported as
            // handled.
            val resendCallback = (currentFragment as? ResendCallback)
            resendCallback?.resend()
            true
        }
        android.R.id.home -> {
            hideKeyboard()
            navigateBackInFlow()
            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_ALLOW_BACK_NAV, allowBackNav)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view setup stops when the fragment has no context, because the tinting below needs
        // requireContext.
        if (context == null) return

        val indeterminateDrawable = progressView.indeterminateDrawable
        indeterminateDrawable.tintDrawable(requireContext(), ColorRes.accent)
        val progressDrawable = progressView.progressDrawable
        progressDrawable.tintDrawable(requireContext(), ColorRes.accent)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A missing bundle or key keeps the value last set by showStep.
        allowBackNav = savedInstanceState?.getBoolean(STATE_ALLOW_BACK_NAV, allowBackNav) ?: allowBackNav
    }

    companion object {
        private const val STATE_ALLOW_BACK_NAV = "STATE_ALLOW_BACK_NAV"
    }
}
