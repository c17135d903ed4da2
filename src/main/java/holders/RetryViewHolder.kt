package holders

import androidx.recyclerview.widget.RecyclerView
import widgets.RetryBinding

/** A list's last row after a page failed to load: its button loads the page again. */
class RetryViewHolder(binding: RetryBinding, onRetry: () -> Unit) : RecyclerView.ViewHolder(binding.root) {
    init {
        binding.btnRetry.setOnClickListener { onRetry() }
    }
}
