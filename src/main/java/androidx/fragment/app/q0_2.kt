package androidx.fragment.app

/**
 * Minified name of FragmentStatePagerAdapter: pages are fragments, removed when paged away.
 */
@Suppress("DEPRECATION")
typealias q0_2 = FragmentStatePagerAdapter
