/*
 * Bottom sheet that opens fully expanded and almost as tall as the screen once its dialog is
 * shown. The show listener installed in onCreateDialog calls expandBottomSheet, which resizes
 * Material's sheet container from the display height plus the navigation bar inset and forces the
 * expanded state.
 */
package app.ui.base

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import app.ui.util.dpToPx
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import androidx.core.view.WindowInsetsCompat

abstract class FullHeightBottomSheet<VB : ViewBinding>(
    vbFactory: (LayoutInflater) -> VB,
    bind: (View) -> VB
) : BaseViewBindingBottomSheet<VB>(vbFactory, bind) {

    fun getScreenHeight(): Int {
        // The metrics stay zero if the context is not an Activity, which gives a height of 0.
        val displayMetrics = DisplayMetrics()
        (context as? Activity)?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        return (displayMetrics.heightPixels * 1.0).toInt()
    }

    fun expandBottomSheet(bottomSheetDialog: Dialog) {
        val bottomSheet =
            bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout
        val behavior = BottomSheetBehavior.from(bottomSheet)
        val layoutParams: ViewGroup.LayoutParams? =
            bottomSheet.layoutParams
        val rootWindowInsets =
            bottomSheetDialog.window?.decorView?.rootWindowInsets
        val navigationBarInset =
            rootWindowInsets?.let { WindowInsetsCompat.toWindowInsetsCompat(it) }?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom
                ?: 0
        // Example: a 2000 px display, a 120 px bottom inset and dpToPx(16f) of 48 give a sheet
        // height of 2072 px.
        val screenHeight = getScreenHeight() + navigationBarInset

        layoutParams?.height =
            screenHeight - requireContext().dpToPx(16f)
        bottomSheet.layoutParams = layoutParams

        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        // With collapsing skipped, dragging down dismisses the sheet instead of stopping at the
        // peek height.
        behavior.setSkipCollapsed(true)
    }

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
            .also {
                it.setOnShowListener { da -> expandBottomSheet(da as BottomSheetDialog) }
            }
    }
}
