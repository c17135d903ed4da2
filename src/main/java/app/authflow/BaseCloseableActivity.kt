/*
 * Details activity whose up button shows a cancel icon; pressing it sets result code 0 and
 * finishes the activity instead of navigating up.
 */
package app.authflow

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.ActionBar
import app.resources.R

public abstract class BaseCloseableActivity : BaseDetailsActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val supportActionBar: ActionBar? = this.supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_cancel)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // 0 equals Activity.RESULT_CANCELED, so the caller sees the screen as cancelled.
            setResult(0)
            finish()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }
}
