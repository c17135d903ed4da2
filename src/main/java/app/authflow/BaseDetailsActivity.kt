package app.authflow

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.R

/**
 * A hosted screen under a toolbar whose up button goes back, as the back key does.
 */
abstract class BaseDetailsActivity : BaseActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_details

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /** Shows or hides the toolbar. */
    fun setToolbarVisible(isVisible: Boolean) {
        requireViewById<Toolbar>(R.id.toolbar).visibility = if (isVisible) android.view.View.VISIBLE else android.view.View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
