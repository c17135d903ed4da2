/*
 * Opens a full-screen picture viewer in a bare container. Callers reach it through the companion,
 * either with a ready URL and title (open) or with a selected file id among a list of ids (start).
 * On first creation, onCreate reads those extras, works out the start position and the URL, sets
 * the title and places a PhotoViewFragment in the container. On re-creation it leaves restoring
 * that fragment to the fragment manager.
 */
package me.ondoc.platform.ui.screens.util

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.photoview.PhotoViewFragment
import network.ApiBaseUrl
import org.koin.android.ext.android.get

/** Shows an attached file's picture, from the server's file store; the selected file first. */
class ImageViewerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment transaction needs a container view that has an id.
        val container = FrameLayout(this).apply { id = android.R.id.content + 1 }
        setContentView(container)
        // After a configuration change the fragment manager restores the viewer itself, so adding
        // it again would stack a second copy.
        if (savedInstanceState == null) {
            val ids = intent.getLongArrayExtra(EXTRA_IDS) ?: longArrayOf()
            val selectedId = intent.getLongExtra(EXTRA_SELECTED_ID, -1L)
            // With ids [5, 7, 9] and selected 7, the position is 1. A selected id missing from the
            // list, including the -1 default, gives -1, which is raised to 0.
            val position = ids.indexOf(selectedId).coerceAtLeast(0)
            // An explicit URL wins. Otherwise the file store path is built from the base URL, and
            // trimming its trailing slash avoids a doubled slash. Without a selected id, the path
            // ends in -1.
            val url = intent.getStringExtra(EXTRA_URL) ?: (get<ApiBaseUrl>().value.trimEnd('/') + "/api/v2/medical-card/files/$selectedId")
            intent.getStringExtra(EXTRA_TITLE)?.let { title = it }
            supportFragmentManager.beginTransaction()
                .replace(container.id, PhotoViewFragment.newInstance(position, url, android.R.drawable.ic_menu_gallery))
                .commit()
        }
    }

    companion object {
        private const val EXTRA_IDS = "extra::file_ids"
        private const val EXTRA_SELECTED_ID = "extra::selected_file_id"
        private const val EXTRA_URL = "extra::url"
        private const val EXTRA_TITLE = "extra::title"

        /** The picture at [url], titled [title]. */
        fun open(activity: Activity, url: String, title: String?) {
            activity.startActivity(Intent(activity, ImageViewerActivity::class.java).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title))
        }

        fun openWithDefaults(activity: Activity, url: String, title: String?) = open(activity, url, title)

        /**
         * start passes no URL, so onCreate builds the file store URL from selectedId.
         */
        fun start(activity: Activity, selectedId: Long, ids: LongArray) {
            activity.startActivity(
                Intent(activity, ImageViewerActivity::class.java).putExtra(EXTRA_SELECTED_ID, selectedId).putExtra(EXTRA_IDS, ids)
            )
        }
    }
}
