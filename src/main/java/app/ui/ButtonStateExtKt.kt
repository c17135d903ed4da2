package app.ui

import android.annotation.SuppressLint
import android.view.View
import androidx.annotation.StringRes
import databinding.LoadingButtonBinding

/**
 * Sets up a button with the specified text and click action.
 *
 * @param textResId The string resource ID for the button text
 * @param onClick The action to perform when the button is clicked
 */
fun LoadingButtonBinding.bindButtonAction(@StringRes textResId: Int, onClick: () -> Unit) {
    button.apply {
        // Resets the clickable flag that showLoadingState turns off.
        isClickable = true
        setText(textResId)
        // The listener is set again here because showLoadingState removes it.
        setOnClickListener { onClick() }
    }
    // Hides the indicator that showLoadingState makes visible.
    progressIndicator.visibility = View.GONE
}

/**
 * Shows a loading state by disabling the button, clearing text, and displaying a progress indicator.
 */
@SuppressLint("SetTextI18n")
fun LoadingButtonBinding.showLoadingState() {
    button.apply {
        isClickable = false
        // Clears the label so only the progress indicator shows.
        text = ""
        // Without a listener, taps do nothing while loading.
        setOnClickListener(null)
    }
    progressIndicator.visibility = View.VISIBLE
}
