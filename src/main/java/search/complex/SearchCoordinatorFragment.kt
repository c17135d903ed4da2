/*
 * Coordinates a search screen made of two child fragments that share one container: a results
 * fragment placed on creation, and an overlay that is added, shown or hidden above it. The overlay
 * reports a finished choice through applyFilterDiff, which forwards the diff to the results and
 * hides the overlay. Back and home presses go through dismissSearch, which either hides the
 * overlay or closes the screen. The resultsShown flag is saved across recreation; it records
 * whether results have ever been reached, and that decides which of the two back actions applies.
 * Children are found again by class-name tags after recreation.
 */
package search.complex

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import logging.Logger
import navigation.closeScreen
import app.fragment.base.BaseFragment
import kotlin.reflect.KClass
import animations.R as AnimationsR
import core.R as CoreR
import fragments.R as FragmentsR

/**
 * This is used to handle a flow of:
 * (empty state) -> (some SearchOverlay being shown) -> (some SearchResults being shown)
 */
@Suppress("MemberVisibilityCanBePrivate")
abstract class SearchCoordinatorFragment<out SearchOverlay : SearchOverlayFragment<*>, SearchResults : ComplexSearchFragment<*, *, *>>
    : BaseFragment(), SearchCoordinator, ComplexSearchHost {

    override val layoutResId: Int
        get() = CoreR.layout.layout_fragment_container

    /**
     * Null until the overlay is first created or found by tag. When it is null at the start of
     * showOverlay, the overlay is added rather than shown.
     */
    private var overlayFragment: SearchOverlay? = null
    private lateinit var resultsFragment: SearchResults

    /**
     * Set once results have been reached, either by hiding the overlay or by a diff passed in
     * arguments, and never reset here. It makes back return to the results instead of closing the
     * screen.
     */
    private var resultsShown: Boolean = false

    protected abstract val overlayProvider: KClass<out SearchOverlay>
    protected abstract val resultsProvider: KClass<SearchResults>

    /**
     * The tags are the child classes' names, so the same children can be looked up by tag after
     * the fragment is recreated.
     */
    val overlayFragmentTag by lazy { overlayProvider.java.name }
    val searchResultsFragmentTag by lazy { resultsProvider.java.name }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a fresh start the results fragment is always placed. The overlay is shown first only
        // when no filter diff came in the arguments; otherwise setFirstRun applies that diff to
        // the results directly.
        if (savedInstanceState == null) {
            resultsFragment = placeFragment(
                fragmentTag = searchResultsFragmentTag,
                args = arguments
            ) as SearchResults

            val diff = arguments?.getSerializable("extra::search_filter_diff")
            if (diff == null) {
                // SearchOverlay is the 1st screen on initial opening.
                showOverlay(arguments)
            }
        } else {
            // After recreation the child manager has restored the children, so only the references
            // and the flag are picked back up.
            resultsShown = savedInstanceState.getBoolean(KEY_RESULTS_WERE_SHOWN, false)

            overlayFragment = findChildFragmentByTag(overlayFragmentTag) as SearchOverlay?
            resultsFragment = findChildFragmentByTag(searchResultsFragmentTag) as SearchResults
        }
    }

    @SuppressLint("CommitTransaction")
    fun showOverlay(data: Bundle?) {
        val activity = this.activity
        if (activity == null || activity.isFinishing) return

        // Captured before the lookup below: true means there was no overlay reference on entry,
        // which chooses add over show in the transaction.
        val hidden = overlayFragment == null
        if (overlayFragment == null) {
            val tag = overlayFragmentTag
            overlayFragment = findChildFragmentByTag(tag) as SearchOverlay? ?: (Fragment.instantiate(
                requireContext(),
                overlayFragmentTag
            ) as SearchOverlay).also {
                it.arguments = Bundle()
            }
        }
        val fragment = overlayFragment ?: return

        // New data is merged into the overlay's existing arguments. Null data clears them, so a
        // later applyInitialQuery finds no query to put back.
        fragment.arguments?.apply {
            if (data != null) {
                putAll(data)
            } else {
                clear()
            }
        }

        childFragmentManager.beginTransaction().apply {
            if (hidden) {
                add(FragmentsR.id.container_fragments, fragment, overlayFragmentTag)
            } else {
                show(fragment)
            }
            val enterAnim = AnimationsR.anim.fast_fade_in
            val exitAnim = AnimationsR.anim.fast_fade_out
            setCustomAnimations(
                enterAnim,
                exitAnim,
                exitAnim,
                enterAnim
            )
        }.commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            dismissSearch()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun handleBackPress() {
        dismissSearch()
    }

    fun dismissSearch() {
        // On first opening the overlay is visible but resultsShown is false, so back closes the
        // screen. After a diff has been applied and a new query has reopened the overlay, both
        // conditions are false and back only hides the overlay.
        if (!resultsShown || (overlayFragment?.isVisible != true)) {
            closeScreen() // onBack
        } else {
            hideOverlay() // return to SearchResults from overlay
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_RESULTS_WERE_SHOWN, resultsShown)
    }

    override fun applyFilterDiff(filterDiff: HashMap<String, Any>) {
        resultsFragment.applyFilterDiff(filterDiff)
        hideOverlay()
    }

    @SuppressLint("CommitTransaction")
    fun hideOverlay() {
        // The flag is set before the null check, so it turns true even when there is no overlay to
        // hide.
        resultsShown = true

        if (overlayFragment == null && logEnabled) {
            Logger.warn(loggerTag, "Trying to hide search overlay fragment that doesn't exist")
        }

        val fragment = overlayFragment ?: return

        childFragmentManager.beginTransaction()
            .run {
                hide(fragment)
                val enterAnim = AnimationsR.anim.fast_fade_in
                val exitAnim = AnimationsR.anim.fast_fade_out
                setCustomAnimations(
                    enterAnim,
                    exitAnim,
                    exitAnim,
                    enterAnim
                )
            }
            .commit()
    }

    override fun setFirstRun(isFirstRun: Boolean) {
        // Only the first run acts. With a diff in the arguments, onCreate never showed the
        // overlay, so the results get the diff here; a later back then closes the screen because
        // no overlay is visible.
        if (!isFirstRun) return

        @Suppress("UNCHECKED_CAST")
        val diff = arguments?.getSerializable("extra::search_filter_diff") as HashMap<String, Any>?
        if (diff != null) {
            // If this is being initialized via the "pass diff" flow, we already have query in our diff,
            // hence we are already in results!
            resultsShown = true
            resultsFragment.applyFilterDiff(diff)
        }
    }

    /**
     * The overlay's arguments get the host's flags and its program and company ids (defaulting to
     * false and -1), plus the typed query. The overlay reads the query under
     * search_filter_tag::query when it becomes visible.
     */
    override fun onQueryEntered(query: String) {
        // This call will show searchOverlay if it's not yet showing
        showOverlay(
            bundleOf(
                "extra::is_med_search" to (arguments?.getBoolean("extra::is_med_search", false) ?: false),
                "extra::is_only_my" to (arguments?.getBoolean("extra::is_only_my", false) ?: false),
                "search_filter_tag::query" to query,
                "extra::program_id" to (arguments?.getLong("extra::program_id", -1L) ?: -1L),
                "extra::company_id" to (arguments?.getLong("extra::company_id", -1L) ?: -1L)
            )
        )
    }

    private companion object {

        /**
         * Key under which resultsShown is saved and restored.
         */
        const val KEY_RESULTS_WERE_SHOWN = "RESULTS_WERE_SHOWN_OUT_STATE"
    }


}
