/*
 * Pages through image URIs. It makes one PhotoViewFragment for each position, passing it the
 * index, that URI and a fallback resource shared by all pages, and the page count equals the list
 * size.
 */
package app.photoview

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class PhotoPagerAdapter(
        private val items: List<String?>,
        private val fallbackRes: Int,
        fragmentManager: FragmentManager
) : FragmentStatePagerAdapter(fragmentManager) {
	override fun getCount(): Int {
		return items.size
	}

	override fun getItem(position: Int): Fragment {
		return PhotoViewFragment.newInstance(position, items[position], fallbackRes)
	}
}
