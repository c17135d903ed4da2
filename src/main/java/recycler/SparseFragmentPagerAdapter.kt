/*
 * Fragment pager adapter that remembers every fragment currently instantiated, keyed by position.
 * instantiateItem puts each fragment into a SparseArray and destroyItem removes it again. The
 * cache therefore mirrors the fragments the pager holds right now, and getCachedFragment and
 * fragmentIterable read from it. Subclasses provide only fragmentCount, which getCount returns.
 */
package recycler

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import sequences.ValueSequence
import util.SparseArraySequence

abstract class SparseFragmentPagerAdapter(
    fragmentManager: FragmentManager,
) : FragmentStatePagerAdapter(fragmentManager) {

    /**
     * Created on first use. Positions not currently instantiated have no entry.
     */
    protected val fragmentCache: SparseArray<Fragment> by lazy(
        initializer = ::createFragmentCache,
    )

    protected open val fragmentIterable: ValueSequence<Fragment>
        get() {
            // A new sequence over the live cache is built on each read.
            return SparseArraySequence(fragmentCache)
        }

    final override fun getCount(): Int {
        return fragmentCount
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Fragment {
        // The fragment may be one the base class restored rather than created, and it is cached
        // either way.
        return (super.instantiateItem(container, position) as Fragment).also { fragment ->
            fragmentCache.put(position, fragment)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The entry is removed before the base class destroys the fragment, so the cache never
        // returns a destroyed fragment.
        fragmentCache.remove(position)
        super.destroyItem(container, position, `object`)
    }

    /**
     * Gives null for any position not instantiated right now.
     */
    protected open fun getCachedFragment(position: Int): Fragment? = fragmentCache[position]

    protected abstract val fragmentCount: Int

    companion object {
        internal fun createFragmentCache(): SparseArray<Fragment> {
            return SparseArray()
        }
    }
}
