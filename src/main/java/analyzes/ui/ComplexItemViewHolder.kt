/*
 * Binds a complex-analysis card: click handling with a shared-element transition, title
 * visibility, the image, and text from the item's Analysis. A card click passes the Analysis and
 * the SharedElement supplied by setListItemTransition to onComplexClicked. Image padding depends
 * on whether the analysis has an image URL. The layout's original top and bottom padding is
 * captured once, at construction, so it can be restored.
 */
package analyzes.ui

import analyzes.categories.filter.ActionSource
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.navigation2.SharedElement
import common.resourcesOf
import core.DimenRes
import databinding.ComplexItemBinding
import images.loadImage
import model.Analysis
import navigation.ui.setListItemTransition
import res.R

internal class ComplexItemViewHolder(
    private val onComplexClicked: (Analysis, SharedElement) -> Unit,
    private val binding: ComplexItemBinding,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Captured from the freshly inflated layout, before any bind changes the padding. These are
     * the values put back when an image URL exists.
     */
    private val iconPaddingTop = binding.ivComplexAnalysisIcon.paddingTop
    private val iconPaddingBottom = binding.ivComplexAnalysisIcon.paddingBottom

    fun bind(complexItem: ActionSource.FilterStoreEvent) {
        binding.clCard.setListItemTransition(
            this@ComplexItemViewHolder,
            complexItem,
            onClickListener = {
                onComplexClicked(complexItem.analysis(), it)
            },
        )
        binding.tvComplexTitle.isVisible = complexItem.isTitleVisible()
        binding.ivComplexAnalysisIcon.loadImage(
            imgUrl = complexItem.analysis().imageUrl(),
            errorResId = R.drawable.ic_stub_complex_wide,
            overrideRadiusWidth = binding.root.resources.getDimensionPixelOffset(DimenRes.radius_analyzes_image),
            overrideRadiusHeight = binding.root.resources.getDimensionPixelOffset(DimenRes.radius_analyzes_image),
        )
        // Without a URL, the top and bottom padding are set to the image-radius dimension. The
        // else branch restores the captured values, so a recycled holder does not keep padding
        // from a previous item.
        if (complexItem.analysis().imageUrl() == null) {
            val padding =
                binding.resourcesOf().getDimensionPixelOffset(DimenRes.radius_analyzes_image)
            binding.ivComplexAnalysisIcon.setPadding(
                binding.ivComplexAnalysisIcon.paddingLeft,
                padding,
                binding.ivComplexAnalysisIcon.paddingRight,
                padding,
            )
        } else {
            binding.ivComplexAnalysisIcon.setPadding(
                binding.ivComplexAnalysisIcon.paddingLeft,
                iconPaddingTop,
                binding.ivComplexAnalysisIcon.paddingRight,
                iconPaddingBottom,
            )
        }
        binding.tvComName.text = complexItem.analysis().title()
        binding.tvComDescription.text = complexItem.analysis().subtitle()
    }
}
